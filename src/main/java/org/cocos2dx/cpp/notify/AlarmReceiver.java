/*
 * Handles the reminder alarm broadcast by posting a high-priority notification built from a custom
 * layout; tapping it opens AppActivity with a flag extra. It then schedules the next reminder
 * through WakeupAlarmManager. Because each delivery arms the following alarm, reminders keep
 * repeating.
 */
package org.cocos2dx.cpp.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.R;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Boolean extra set to true on the launch intent, letting AppActivity tell it was opened from
     * the notification.
     */
    public static final String NOTIFICATION_OPEN_APP_KEY = "from_notify";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentNoti = new Intent(context, AppActivity.class);
        intentNoti.putExtra(NOTIFICATION_OPEN_APP_KEY, true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intentNoti, 0);

        RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.noti_big_content);
        // The app name string serves as the channel id, the same id used for the channel created
        // below on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (String) context.getText(R.string.app_name))
                .setSmallIcon(R.drawable.cocos2d_logo)
                .setContent(bigContentView)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId((String) context.getText(R.string.app_name));
            notification = builder.build();
        } else {
            notification = builder.build();
        }

        // Sound is added to the defaults, and auto-cancel removes the notification once it is
        // tapped.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Get an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; recreating one with an existing id on each broadcast
        // just updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel((String) context.getText(R.string.app_name),
                    context.getText(R.string.channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Issue the notification with the notification manager.
        notificationManager.notify(1001, notification);
        // Next alarm is whichever of 12:00 or 20:00 comes first after the current hour; e.g. a
        // broadcast at 20:00 schedules 12:00 the next day.
        int remindHours[] = {12, 20};
        WakeupAlarmManager.sendRemindByHours(context, remindHours);
    }
}
