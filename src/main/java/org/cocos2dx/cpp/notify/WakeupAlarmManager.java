/*
 * Schedules and cancels the exact wake-up alarm that delivers a broadcast to AlarmReceiver. Both
 * scheduling methods first cancel any pending alarm. They also build the same broadcast
 * PendingIntent as stopRemind (request code 0, same target), so at most one reminder is pending
 * and stopRemind cancels whichever method set it. Errors are caught and logged rather than thrown.
 */
package org.cocos2dx.cpp.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Arrays;
import java.util.Calendar;

import org.cocos2dx.cpp.FunctionLibrary;

public class WakeupAlarmManager {
    /**
     * Remind after days from this time
     */
    public static void sendRemind(Context context, int days) {
        // Cancels the previous alarm first, so only the new time remains scheduled.
        stopRemind(context);
        Calendar remindTime = Calendar.getInstance();
        remindTime.setTimeInMillis(System.currentTimeMillis());
        // Keeps the current time of day, e.g. 09:15 with days 3 fires at 09:15 three days later;
        // zero days means now.
        remindTime.add(Calendar.DAY_OF_YEAR, days);
        try {
            Intent intent = new Intent(context, AlarmReceiver.class);

            AlarmManager alarmManager;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, remindTime.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, remindTime.getTimeInMillis(), pendingIntent);
            }
        } catch (Exception e) {
            FunctionLibrary.PrintLogE("Error in sendRemind : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Remind at the next listed hour later today, on the full hour.
     * If every listed hour has passed, remind at the earliest listed hour of the next day.
     * <p/>
     * Eg : current time is 17:10:55;
     * list hour = {16, 18, 20, 22, 8}
     * -> this remind wakes up at 18:00:00 today
     */
    public static void sendRemindByHours(Context context, int hourList[]) {
        if (hourList == null || hourList.length == 0) {
            return;
        }
        stopRemind(context);
        // Sorts the caller's array in place so the first hour past currHour is the nearest and
        // hourList[0] is the earliest.
        Arrays.sort(hourList);
        Calendar now = Calendar.getInstance();
        int currHour = now.get(Calendar.HOUR_OF_DAY);
        int startHour = -1;
        for (int i = 0; i < hourList.length; ++i) {
            // Strictly greater, so at 12:30 with {12, 20} the pick is 20, since 12:00 has already
            // passed.
            if (hourList[i] > currHour) {
                startHour = hourList[i];
                break;
            }
        }
        // No hour left today, so take the earliest one tomorrow, e.g. 21:05 with {12, 20} gives
        // 12:00 the next day.
        if (startHour < 0) {
            startHour = hourList[0];
            now.add(Calendar.DAY_OF_YEAR, 1);
        }
        // The date, including any day added above, stays; only hour, minute and second are reset.
        now.set(Calendar.HOUR_OF_DAY, startHour);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);

        try {
            Intent intent = new Intent(context, AlarmReceiver.class);

            AlarmManager alarmManager;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);
        } catch (Exception e) {
            FunctionLibrary.PrintLogE("Error in sendRemind : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The PendingIntent matches those built by both scheduling methods on target and request code,
     * so cancel removes whichever alarm is pending.
     */
    public static void stopRemind(Context context) {
        try {
            Intent intent = new Intent(context, AlarmReceiver.class);

            AlarmManager alarmManager;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
