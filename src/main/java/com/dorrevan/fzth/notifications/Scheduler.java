/*
 * Registers a notification channel with a custom sound on API 26+. It then schedules WorkManager
 * requests that run Worker with the id, title and details packed into Data under the public key
 * constants. Every request is tagged with ChannelID, so resetAll cancels them all together. The
 * constructor needs Cocos2dxHelper.getActivity() to return a live activity on API 26+. If
 * WorkManager was unavailable at construction, every scheduling call does nothing.
 */
package com.dorrevan.fzth.notifications;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.tatwipe.hobo.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Scheduler {

    public static final String DataDetailsKey = "details";
    public static final String DataTitleKey   = "title";
    public static final String DataIDKey      = "id";

    public Scheduler() {

        // Notification channels exist only from API 26 (O). On older devices only the WorkManager
        // lookup below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            final Activity activity = Cocos2dxHelper.getActivity();

            final NotificationChannel channel = new NotificationChannel(ChannelID,  activity.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);

            final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel.setSound(getNotificationSoundUri(), audioAttributes);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            final NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // getInstance throws IllegalStateException when WorkManager has not been initialized. In
        // that case _manager stays null and the schedule and reset methods return early.
        try {
            _manager = WorkManager.getInstance();
        } catch (IllegalStateException ignoreError) {
            // WorkManager.getInstance() not yet initialized
        }
    }

    public void scheduleAfter(final int id, final String title, final String details, final double delayInSeconds)
    {
        if (_manager == null) {
            return;
        }

        // The long cast truncates toward zero, so a delay of 2.9 seconds becomes 2 seconds.
        final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(Worker.class)
                    .setInitialDelay((long) delayInSeconds, TimeUnit.SECONDS)
                    .setInputData(createData(id, title, details))
                    .addTag(ChannelID)
                .build();

        _manager.enqueue(workRequest);
    }

    public void scheduleAt(final int id, final String title, final String details, final double dateInSeconds) {

        if (_manager == null) {
            return;
        }

        // dateInSeconds is an absolute Unix time in seconds, and the delay is its distance from
        // now. For example, now=1000000 and dateInSeconds=1003600 give a 3600-second delay.
        final long dateNowInSeconds = System.currentTimeMillis() / 1000L;

        final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(Worker.class)
                .setInitialDelay((long) dateInSeconds - dateNowInSeconds, TimeUnit.SECONDS)
                .setInputData(createData(id, title, details))
                .addTag(ChannelID)
                .build();

        _manager.enqueue(workRequest);
    }

    public void scheduleEveryDay(final int id, final String title, final String details, final double timeInSecondsInDay) {

        if (_manager == null) {
            return;
        }

        // Repeats once a day in a flex window of 300000 ms (5 minutes) that ends when the local
        // clock reaches timeInSecondsInDay; the first window ends a day after the initial delay.
        final Calendar now = Calendar.getInstance();
        // This is seconds since local midnight. For example, 14:30:05 gives 14*3600 + 30*60 + 5 =
        // 52205.
        final long nowInSecondsInDay = now.get(Calendar.HOUR_OF_DAY) * 3600L + now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND);

        // floorMod keeps the initial delay within [0, 86400). With now at 22:00 (79200) and a
        // target of 08:00 (28800), the difference is -50400, which maps to 36000 seconds, or ten
        // hours.
        final PeriodicWorkRequest workRequest = new PeriodicWorkRequest
                .Builder(Worker.class, 1, TimeUnit.DAYS, 300000, TimeUnit.MILLISECONDS)
                .setInitialDelay(Math.floorMod((long) timeInSecondsInDay - nowInSecondsInDay, TimeUnit.DAYS.toSeconds(1)), TimeUnit.SECONDS)
                .setInputData(createData(id, title, details))
                .addTag(ChannelID)
                .build();

        _manager.enqueue(workRequest);
    }

    public void resetAll() {

        if (_manager != null) {
            // One-time and daily requests share the tag, so both kinds are cancelled here.
            _manager.cancelAllWorkByTag(ChannelID);
        }
    }

    /**
     * Packs the values under the same public key constants that callers can use to read them back.
     */
    private Data createData(final int id, final String title, final String details) {

        return new Data.Builder()
                .putInt    (DataIDKey,      id)
                .putString(DataTitleKey,     title)
                .putString(DataDetailsKey, details)
            .build();
    }

    public static Uri getNotificationSoundUri() {

        // Builds a resource URI from the package name and the raw resource id. The channel's sound
        // comes from here.
        return Uri.parse("android.resource://com.tatwipe.hobo/" + R.raw.notification_sound);
    }

    private WorkManager                            _manager;
    public  static final String                    ChannelID = "com.tatwipe.hobo.NotificationChannel";
}
