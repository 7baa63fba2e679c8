package com.dorrevan.fzth.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.tatwipe.hobo.R;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppTest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationsTest extends AppTest {
    private NotificationManager notifications;

    @Before
    public void installWorkManager() throws Exception {
        // WorkManager and androidx.startup keep their first application; each test has a new one.
        for (String name : new String[] { "sDefaultInstance", "sDelegatedInstance" }) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field initializer = AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        Robolectric.setupContentProvider(InitializationProvider.class);
        notifications = activity.getSystemService(NotificationManager.class);
    }

    private List<WorkInfo.State> states() throws Exception {
        idle();
        return WorkManager.getInstance(activity).getWorkInfosByTag(Scheduler.ChannelID).get().stream()
                .map(WorkInfo::getState).collect(Collectors.toList());
    }

    private Notification awaitNotification(int id) throws Exception {
        for (int i = 0; i < 200 && shadowOf(notifications).getNotification(id) == null; i++) {
            idle();
            Thread.sleep(20);
        }
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void scheduledNotificationShowsTheNamedStringsAndOpensTheApp() throws Exception {
        Scheduler scheduler = new Scheduler();
        assertEquals(Scheduler.getNotificationSoundUri(), notifications.getNotificationChannel(Scheduler.ChannelID).getSound());
        assertEquals("notification_sound", activity.getResources().getResourceEntryName(Integer.parseInt(Scheduler.getNotificationSoundUri().getLastPathSegment())));

        scheduler.scheduleAfter(1, "notification_reminder_title", "notification_reminder_text", 0);
        Notification notification = awaitNotification(1);
        assertEquals("Time to play", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your game is waiting for you.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notifications_icon, notification.getSmallIcon().getResId());
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void delayedNotificationRunsWhenItsTimeComes() throws Exception {
        new Scheduler().scheduleAfter(2, "notification_reminder_title", "notification_reminder_text", 90);
        assertEquals(List.of(WorkInfo.State.ENQUEUED), states());
        idleFor(89000);
        assertEquals(null, shadowOf(notifications).getNotification(2));
        idleFor(1000);
        assertTrue(awaitNotification(2) != null);
    }

    @Test
    public void everyDayNotificationWaitsForTheGivenTimeOfDay() throws Exception {
        new Scheduler().scheduleEveryDay(5, "notification_reminder_title", "notification_reminder_text", (LocalTime.now().toSecondOfDay() + 7200) % 86400);
        states();
        // The system runs it in the flex window, the last 5 minutes before that time, from the next day on.
        JobInfo job = activity.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(86400000 + 7200000 - 300000, job.getMinLatencyMillis(), 5000);
    }

    @Test
    public void everyScheduleIsQueuedAndResetAllCancelsThem() throws Exception {
        Scheduler scheduler = new Scheduler();
        scheduler.scheduleAt(3, "notification_reminder_title", "notification_reminder_text", System.currentTimeMillis() / 1000 + 3600);
        scheduler.scheduleEveryDay(4, "notification_reminder_title", "notification_reminder_text", 36000);
        assertEquals(List.of(WorkInfo.State.ENQUEUED, WorkInfo.State.ENQUEUED), states());

        scheduler.resetAll();
        assertEquals(List.of(WorkInfo.State.CANCELLED, WorkInfo.State.CANCELLED), states());
    }
}
