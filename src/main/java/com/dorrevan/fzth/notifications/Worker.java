/*
 * Background job that posts one local notification built from its input data; tapping the
 * notification opens the game activity. The id, title key and details key are read under key names
 * defined in Scheduler, and the channel and sound also come from Scheduler.
 */
package com.dorrevan.fzth.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.tatwipe.hobo.R;

import org.cocos2dx.cpp.AppActivity;

public class Worker extends androidx.work.Worker {
    public Worker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context applicationContext = getApplicationContext();
        Data data = getInputData();

        // A missing id falls back to 0. The same id serves as the PendingIntent request code and
        // as the notification id, so a second run with the same id replaces the first
        // notification.
        int id = data.getInt(Scheduler.DataIDKey, 0);
        // Title and details arrive as string resource names, not as text. A name with no matching
        // resource gives id 0, and getString then throws.
        int titleResId = applicationContext.getResources().getIdentifier(data.getString(Scheduler.DataTitleKey), "string", applicationContext.getPackageName());
        int detailsResId = applicationContext.getResources().getIdentifier(data.getString(Scheduler.DataDetailsKey), "string", applicationContext.getPackageName());

        Intent intent = new Intent(getApplicationContext(), AppActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(applicationContext, Scheduler.ChannelID)
                .setSmallIcon(R.drawable.notifications_icon)
                .setContentTitle(applicationContext.getString(titleResId))
                .setContentText(applicationContext.getString(detailsResId))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setSound(Scheduler.getNotificationSoundUri())
                .setAutoCancel(true)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(applicationContext);
        notificationManager.notify(id, notification);
        return Result.success();
    }
}
