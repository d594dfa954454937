/*
 * Checks snoozing through the alert receivers under Robolectric. An alert intent is shown through
 * AlertNotificationReceiver or ConnectionAlertHandler. SnoozeReceiver then takes its notification
 * away and schedules an alarm, and firing that alarm's saved intent by hand shows the alert again.
 * The ID extra is the notification id, which is how each test finds a notification and checks that
 * it was removed.
 */
package app.push.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Snooze: an alert's notification is taken away and the same alert is shown again about four minutes
 * later, through the alert receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnoozeReceiverTest {

    @Test
    public void snoozedAlertComesBackMinutesLater() {
        Application app = RuntimeEnvironment.getApplication();
        // The extras give the type, notification id 5, title and text that the receiver shows.
        Intent alert = new Intent(app, AlertNotificationReceiver.class)
                .putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", "DEFAULT")
                .putExtra("de.talnolor.android.notification.extra.ID", 5)
                .putExtra("de.talnolor.android.notification.extra.TITLE", "Change at Market Square")
                .putExtra("de.talnolor.android.notification.extra.TEXT", "Your next train leaves from platform 2");
        new AlertNotificationReceiver().onReceive(app, alert);
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotNull(notifications.getNotification(5));

        // Taken before snoozing, as the lower bound of the timing check.
        long before = System.currentTimeMillis();
        new SnoozeReceiver().onReceive(app, alert);

        assertNull(notifications.getNotification(5));
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm again = alarms.peekNextScheduledAlarm();
        // four minutes from the start of the current minute
        assertTrue(again.triggerAtTime - before > 3 * 60 * 1000 && again.triggerAtTime - before <= 4 * 60 * 1000);
        // Robolectric does not run the alarm, so its saved intent is delivered to the receiver to
        // show the alert again.
        Intent fired = Shadows.shadowOf(again.operation).getSavedIntent();
        new AlertNotificationReceiver().onReceive(app, fired);
        Notification shown = notifications.getNotification(5);
        assertEquals("Change at Market Square", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void eachOfTwoAlertsSnoozesItself() {
        Application app = RuntimeEnvironment.getApplication();
        Intent first = snoozable(app, 7, "Change at Market Square");
        Intent second = snoozable(app, 8, "Leave at University");
        for (Intent alert : new Intent[]{first, second}) {
            // The handler's context and intent are set directly before showStandardAlert shows
            // each alert under its own id.
            ConnectionAlertHandler handler = new ConnectionAlertHandler();
            handler.context = app;
            handler.intent = alert;
            handler.showStandardAlert();
        }
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The first alert's Snooze snoozes the first alert, not the one shown after it
        Intent snoozed = Shadows.shadowOf(notifications.getNotification(7).actions[0].actionIntent).getSavedIntent();
        assertEquals(7, snoozed.getIntExtra("de.talnolor.android.notification.extra.ID", 0));
        assertEquals("Change at Market Square", snoozed.getStringExtra("de.talnolor.android.notification.extra.TITLE"));
        // both snoozed, each comes back
        new SnoozeReceiver().onReceive(app, snoozed);
        new SnoozeReceiver().onReceive(app, Shadows.shadowOf(notifications.getNotification(8).actions[0].actionIntent).getSavedIntent());
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One alarm for each alert, so the second snooze did not replace the first.
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    /**
     * Alert intent of the ACTIVE_CONNECTION_ALERT type with a Snooze label, for the given id and
     * title.
     */
    private static Intent snoozable(Application app, int id, String title) {
        return new Intent(app, AlertNotificationReceiver.class)
                .putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", "ACTIVE_CONNECTION_ALERT")
                .putExtra("de.talnolor.android.notification.extra.ID", id)
                .putExtra("de.talnolor.android.notification.extra.TITLE", title)
                .putExtra("de.talnolor.android.notification.extra.TEXT", "Your next train leaves from platform 2")
                .putExtra("de.talnolor.android.notification.extra.SNOOZE", "Snooze");
    }
}
