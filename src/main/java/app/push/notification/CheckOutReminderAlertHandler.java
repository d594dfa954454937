/*
 * Handles a check-out reminder alert by updating the stored subscription request and the reminder
 * map, and then always posting a notification from the intent's extras. The request is looked up
 * by the connection checksum extra; when none is found, only the notification is posted. The
 * IS_FOR_STOP extra chooses between two paths: showing the alert through AlertManager, or clearing
 * the reminder for the connection. Each request removal is followed by a local UPDATE_UI
 * broadcast.
 */
package app.push.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.coroutine.util.CoroutineUtils;
import app.net.PushManager;
import app.push.alert.AlertManager;
import app.push.abo.AboRequestData;
import app.storage.KeyValueStore;
import app.storage.ReminderMap;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

public class CheckOutReminderAlertHandler implements AlertHandler
{
    /**
     * Set at the start of handle and read by the notification code further down, so it only holds
     * a value once handle has run.
     */
    public Context context;

    @Override
    public void handle(Context context, Intent intent)
    {
        this.context = context;
        AlertManager alertManager = AlertManager.getInstance(context);

        String checkSum = intent.getStringExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM");
        AboRequestData request = alertManager.findRequestFor(checkSum);

        if (request != null)
        {
            // A missing IS_FOR_STOP extra counts as true, so the alert is shown.
            if (intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true))
            {
                // The fourth argument is the flag that ConnectionAlertHandler sets after posting
                // its standard notification; here it is always true.
                boolean alertShown = alertManager.showAlert(
                        request,
                        intent.getIntExtra("de.talnolor.android.notification.extra.SECTION_IDX", 0),
                        intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", true),
                        true
                );

                // The alert was not shown. So remove this request if no check-out reminder is stored for its connection.
                if (!alertShown)
                {
                    KeyValueStore mapCheckOutReminders = PushManager.getSharedStorage("mapCheckOutReminders");

                    String title = request.connection.getTitle();
                    // Reminders are keyed by connection title, so two connections with the same
                    // title share one entry.
                    if (!((ReminderMap) mapCheckOutReminders).contains(title))
                    {
                        alertManager.remove(request);

                        // notify the UI to update its alert view
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                    }
                }
            }
            else
            {
                // extra value IS_FOR_STOP is false: remove the reminder from the reminder map
                // and remove the request from the alert manager if it is no longer active.
                KeyValueStore mapCheckOutReminders = PushManager.getSharedStorage("mapCheckOutReminders");

                // The reminder entry is removed before the active check runs, so it is gone even
                // when the request stays stored.
                String title = request.connection.getTitle();
                ((ReminderMap) mapCheckOutReminders).remove(title);

                // request: remove from storage if inactive
                boolean active = alertManager.isActive(request);
                if (!active)
                {
                    alertManager.remove(request);

                    // notify the UI to update its alert view
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                }
            }
        }

        String text = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT");

        // Unlike BasicAlertNotifier, this always sets the long-text style and takes the tap key
        // from the RECONSTRUCTION_KEY extra.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, "de.talnolor.android.basis.notification.standardchannel");
        notificationBuilder.setSmallIcon(R.drawable.haf_push_info_icon);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setContentTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
        notificationBuilder.setContentText(text);
        notificationBuilder.setCategory("alarm");

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        // false lets every repost under the same ID sound and vibrate again, not only the first
        // one.
        notificationBuilder.setOnlyAlertOnce(false);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG"));

        notificationBuilder.setStyle(bigTextStyle);

        notificationBuilder.setAutoCancel(true);

        String reconstructionKey = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY");
        if (reconstructionKey != null)
        {
            Intent on = new Intent(Intent.ACTION_VIEW, CoroutineUtils.getConnectionUri(this.context, reconstructionKey));
            on.setClass(this.context, TalnolorApp.class);

            // Request code 0 is shared by all these content intents; they stay distinct through
            // their connection URI, and FLAG_UPDATE_CURRENT refreshes the extras of a matching
            // one.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this.context, 0, on, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        int notificationId = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");

        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
