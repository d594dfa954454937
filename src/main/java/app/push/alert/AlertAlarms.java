package app.push.alert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Leg2;
import app.data.push.Section;
import app.data.push.Stop;
import app.history.CacheManager;
import app.net.PushManager;
import app.push.abo.AboRequestData;
import app.push.notification.AlertNotificationReceiver;
import de.talnolor.android.R;

/**
 * The alarms of a connection's reminders. Each reminder time that lies ahead gets one alarm to
 * AlertNotificationReceiver as a CONNECTION_REMINDER for a stop (for the connection being navigated, as an
 * ACTIVE_CONNECTION_ALERT that offers Snooze): the time to leave before the first
 * section departs, boarding before the first journey departs, a change before each further journey
 * departs, each its lead time before. The check-out reminder is PushManager's (its arrival
 * reminder, kept under the connection's checksum in "mapCheckOutReminders").
 */
public final class AlertAlarms {

    private AlertAlarms() {
    }

    /** One reminder time: the section and whether it is its departure, when, and its label. */
    static final class Point {
        final int sectionIdx;
        final boolean isDeparture;
        final CalendarDate time;
        final int labelId;
        final Stop stop;

        Point(int sectionIdx, boolean isDeparture, CalendarDate time, int labelId, Stop stop) {
            this.sectionIdx = sectionIdx;
            this.isDeparture = isDeparture;
            this.time = time;
            this.labelId = labelId;
            this.stop = stop;
        }
    }

    /** The reminder times of the reminder's switched-on reminders, past ones included. */
    static List<Point> points(AboRequestData data) {
        List<Point> points = new ArrayList<>();
        Connection connection = data.connection;
        int day = connection.getCalendar().getDate();
        int sectionCount = connection.getSectionCount();
        if (data.leaveReminderEnabled && sectionCount > 0) {
            Stop start = connection.getSection(0).getDepartureStop();
            points.add(new Point(0, true, before(day, start.getDepartureTime(), data.leaveMinutes), R.string.haf_push_reminder_leave, start));
        }
        boolean boarded = false;
        for (int i = 0; i < sectionCount; i++) {
            Section section = connection.getSection(i);
            if (!(section instanceof Leg2)) {
                continue;
            }
            Stop departure = section.getDepartureStop();
            if (!boarded) {
                boarded = true;
                if (data.boardReminderEnabled) {
                    points.add(new Point(i, true, before(day, departure.getDepartureTime(), data.boardReminderMinutes), R.string.haf_push_reminder_board, departure));
                }
            } else if (data.changeNotification) {
                points.add(new Point(i, true, before(day, departure.getDepartureTime(), data.changeMinutes), R.string.haf_push_reminder_change, departure));
            }
        }
        return points;
    }

    private static CalendarDate before(int day, int time, int minutes) {
        CalendarDate date = new CalendarDate(day, time);
        return new CalendarDate(date.getTotalMinutes() - minutes);
    }

    /** Sets an alarm for each reminder time ahead (replacing the ones set before) and the check-out reminder. */
    public static void set(Context context, AboRequestData data) {
        cancel(context, data.connection);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        for (Point point : points(data)) {
            if (point.time.getTimeMillis() > now) {
                alarms.set(AlarmManager.RTC_WAKEUP, point.time.getTimeMillis(), pendingIntent(context, data, point, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        if (data.checkOutReminderEnabled) {
            Stop arrival = data.connection.getSection(data.connection.getSectionCount() - 1).getArrivalStop();
            CalendarDate time = new CalendarDate(new CalendarDate(data.connection.getCalendar().getDate(), arrival.getArrivalTime()).getTotalMinutes() - data.checkOutReminderMinutes);
            if (time.getTimeMillis() > now) {
                int reminderId = PushManager.nextRequestId();
                alarms.set(AlarmManager.RTC_WAKEUP, time.getTimeMillis(), PendingIntent.getBroadcast(context, 0,
                        PushManager.createCheckoutReminderIntent(context, data.connection, reminderId, data.checkOutReminderMinutes),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                PushManager.getSharedStorage("mapCheckOutReminders").put(data.connection.getTitle(), String.valueOf(reminderId));
            }
        }
    }

    /** Cancels the alarms of the connection's reminders and its check-out reminder. */
    public static void cancel(Context context, Connection connection) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int[] labelIds = {R.string.haf_push_reminder_leave, R.string.haf_push_reminder_board, R.string.haf_push_reminder_change};
        for (int i = 0; i < connection.getSectionCount(); i++) {
            for (int side = 0; side < 2; side++) {
                for (int labelId : labelIds) {
                    PendingIntent intent = PendingIntent.getBroadcast(context, 0, intent(context, connection.getTitle(), i, side == 0, labelId),
                            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                    if (intent != null) {
                        alarms.cancel(intent);
                        intent.cancel();
                    }
                }
            }
        }
        PushManager.cancelCheckoutReminder(context, connection);
    }

    private static Intent intent(Context context, String checksum, int sectionIdx, boolean isDeparture, int labelId) {
        // The data tells the alarms of one connection apart: one per section, side and kind (leaving
        // and boarding fall on the same departure when the connection starts with a journey).
        return new Intent(context, AlertNotificationReceiver.class)
                .setData(Uri.fromParts("reminder", checksum, sectionIdx + (isDeparture ? "d" : "a") + labelId));
    }

    private static PendingIntent pendingIntent(Context context, AboRequestData data, Point point, int flags) {
        // A reminder of the connection being navigated is an alert of the active connection: ConnectionAlertHandler
        // refreshes that connection and offers to snooze the alert (SnoozeReceiver)
        boolean active = CacheManager.getConnectionHolder().find(data.connection) != null;
        Intent intent = intent(context, data.id, point.sectionIdx, point.isDeparture, point.labelId)
                .putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", active ? "ACTIVE_CONNECTION_ALERT" : "CONNECTION_REMINDER")
                .putExtra("de.talnolor.android.notification.extra.SNOOZE", active ? context.getString(R.string.haf_notification_snooze) : null)
                .putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true)
                .putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", data.id)
                .putExtra("de.talnolor.android.notification.extra.SECTION_IDX", point.sectionIdx)
                .putExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", point.isDeparture)
                .putExtra("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY", data.connection.getReconstructionKey())
                .putExtra("de.talnolor.android.notification.extra.TITLE", context.getString(point.labelId))
                .putExtra("de.talnolor.android.notification.extra.TEXT", context.getString(R.string.haf_push_reminder_notification,
                        point.stop.getLocation().getName(), new CalendarDate(data.connection.getCalendar().getDate(), point.stop.getDepartureTime()).getTime(false)));
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
