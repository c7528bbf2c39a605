/*
 * Checks the reminder scheduling of WakeupAlarmManager against Robolectric's alarm manager and
 * what a fired alarm posts. The local hour is fixed by replacing the default time zone with one
 * whose offset makes the clock read a chosen hour, and the default is restored after each test.
 * fullHour turns an hour of the day into the epoch seconds the scheduled alarm must match, and
 * nextAlarmSeconds reads the single alarm that should be left.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.cpp.notify.AlarmReceiver;
import org.cocos2dx.cpp.notify.WakeupAlarmManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager mAlarms = shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));

    @After
    public void restoreTimeZone() {
        // A null default restores the system's own time zone for the next test.
        TimeZone.setDefault(null);
    }

    // Sets the local clock to this hour of the day (the minutes stay) through a time zone without daylight saving
    private static void setLocalHour(int hour) {
        // For example UTC 15:40 and hour 10 gives an offset of -5 hours, so local time reads
        // 10:40; a fixed offset keeps daylight saving from moving it.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "Test"));
    }

    // The seconds since the epoch of the full hour, days from today
    private static long fullHour(int hour, int days) {
        // Uses the default time zone set by setLocalHour; the milliseconds are not cleared, but
        // dividing by 1000 drops them.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_YEAR, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        return time.getTimeInMillis() / 1000;
    }

    private long nextAlarmSeconds() {
        // Exactly one alarm must remain, so each new schedule has to replace the previous one.
        assertEquals(1, mAlarms.getScheduledAlarms().size());
        return mAlarms.peekNextScheduledAlarm().getTriggerAtMs() / 1000;
    }

    @Test
    public void sendRemindSetsOneExactAlarmDaysLaterAndStopRemindCancelsIt() {
        setLocalHour(10);
        long now = System.currentTimeMillis();
        WakeupAlarmManager.sendRemind(mContext, 1);
        WakeupAlarmManager.sendRemind(mContext, 2);
        // The second call replaces the first: one alarm two days from now, allowing one second for
        // the time the calls take.
        assertEquals(now / 1000 + 2 * 24 * 3600, nextAlarmSeconds(), 1);
        ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        WakeupAlarmManager.stopRemind(mContext);
        assertTrue(mAlarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void sendRemindByHoursTakesTheNextListedHourElseTheEarliestTomorrow() {
        setLocalHour(17);
        WakeupAlarmManager.sendRemindByHours(mContext, new int[] {16, 18, 20, 22, 8});
        // At 17:xx the next listed hour after now is 18, so today at 18:00.
        assertEquals(fullHour(18, 0), nextAlarmSeconds());
        setLocalHour(23);
        WakeupAlarmManager.sendRemindByHours(mContext, new int[] {16, 18, 20, 22, 8});
        // At 23:xx no listed hour is left today, so the smallest one, 8, is taken tomorrow, not
        // the first in the list.
        assertEquals(fullHour(8, 1), nextAlarmSeconds());
        WakeupAlarmManager.sendRemindByHours(mContext, new int[] {});
        WakeupAlarmManager.sendRemindByHours(mContext, null);
        // An empty array and null both leave the alarm already set unchanged.
        assertEquals(fullHour(8, 1), nextAlarmSeconds());
    }

    @Test
    public void firedAlarmPostsTheReminderThatOpensTheGameAndSetsTheNext() {
        setLocalHour(13);
        WakeupAlarmManager.sendRemind(mContext, 1);
        mAlarms.fireAlarm(mAlarms.peekNextScheduledAlarm());
        // The receiver's work is posted to the main looper and only runs here.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("Cocos Game", notification.getChannelId());
        assertEquals("Reminders", manager.getNotificationChannel("Cocos Game").getName());
        assertEquals(R.layout.noti_big_content, notification.contentView.getLayoutId());
        assertEquals(R.drawable.cocos2d_logo, notification.getSmallIcon().getResId());
        assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra(AlarmReceiver.NOTIFICATION_OPEN_APP_KEY, false));
        // Fired at 13:xx, the receiver sets the next alarm for 20:00 the same day.
        assertEquals(fullHour(20, 0), nextAlarmSeconds());
    }
}
