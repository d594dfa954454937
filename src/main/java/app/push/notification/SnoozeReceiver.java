/*
 * Snoozes an alert by removing the posted notification and setting an alarm that later re-delivers
 * the same intent to AlertNotificationReceiver.
 */
package app.push.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;

import de.talnolor.common.R;

public class SnoozeReceiver extends BroadcastReceiver
{
    /**
     * 4 * 60 * 1000 = 240000 ms, which is four minutes; the toast below hard-codes the same 4.
     */
    private static final long SNOOZE_TIME = 4 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(intent.getExtras().getInt("de.talnolor.android.notification.extra.ID"));

        Intent receiver = new Intent(context, AlertNotificationReceiver.class);
        // Keeping the action and all extras lets the receiver rebuild the alert unchanged,
        // including its ID and type.
        receiver.setAction(intent.getAction()).putExtras(intent);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alert's id is the request code, so each snoozed alert keeps its own pending alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intent.getExtras().getInt("de.talnolor.android.notification.extra.ID"), receiver, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP fires on wall-clock time and wakes the device, so the alert returns even
        // while the device sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, SNOOZE_TIME + (new CalendarDate()).getTimeMillis(), pendingIntent);
        CoroutineUtils.showToast(context, context.getString(R.string.haf_notification_snooze_for, 4));
    }
}
