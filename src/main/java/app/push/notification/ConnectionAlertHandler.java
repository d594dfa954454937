/*
 * Shows a connection alert, first trying to refresh the connection currently held in the history
 * cache. handle stores the intent and context in fields, then either starts a background thread
 * running ReconstructConnectionTask or calls showConnectionAlert at once. The task calls back into
 * showConnectionAlert on that thread, passing the rebuilt connection, or null on failure.
 * showConnectionAlert decides whether the rebuilt connection replaces the cached one or the
 * standard notification is posted, and then lets AlertManager show the subscription alert. The
 * public fields are the state shared with the task.
 */
package app.push.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.kernel.RequestCallback;
import app.kernel.RequestStatus;
import app.navigation2.NavigationManager;
import app.push.alert.AlertManager;
import app.push.abo.AboRequestData;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

public class ConnectionAlertHandler implements AlertHandler
{
    public Context context;
    public Connection connection;
    public Intent intent;

    @Override
    public void handle(Context context, Intent intent)
    {
        this.intent = intent;
        this.context = context;

        CacheEntry<Connection> lastCacheEntry = CacheManager.getConnectionHolder().getCurrentEntry();
        if (lastCacheEntry != null)
        {
            connection = lastCacheEntry.getData();
        }

        // A missing RECONSTRUCT_CONNECTION extra counts as true; with no cached connection there
        // is nothing to rebuild, so the alert is shown directly.
        if (this.intent.getBooleanExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", true) && this.connection != null)
        {
            (new Thread(new ReconstructConnectionTask(this))).start();
        }
        else
        {
            showConnectionAlert(null);
        }
    }

    public final void showConnectionAlert(Connection tempConnection)
    {
        // These two extras choose which section is compared below and whether its departure or
        // arrival time is used.
        int sectionIdx = intent.getIntExtra("de.talnolor.android.notification.extra.SECTION_IDX", 0);
        boolean isDeparture = intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", true);

        boolean standardAlertShown = false;
        if (tempConnection != null)
        {
            CalendarDate connectionTime = CoroutineUtils.getSectionTime(connection, connection.getSection(sectionIdx), isDeparture);
            CalendarDate tempTime = CoroutineUtils.getSectionTime(tempConnection, tempConnection.getSection(sectionIdx), isDeparture);

            // Example: a cached departure at 10:00 and a rebuilt departure at 10:05 means the
            // rebuilt time is later, so the rebuilt connection goes to NavigationManager, replaces
            // the field, and no standard notification is posted. Equal or earlier times post the
            // standard notification instead.
            if (connectionTime.getTimeMillis() < tempTime.getTimeMillis())
            {
                new NavigationManager(context).setConnection(tempConnection, null);
                // Replacing the field before the lookup below makes AlertManager search for the
                // request of the rebuilt connection.
                connection = tempConnection;
            }
            else
            {
                showStandardAlert();
                standardAlertShown = true;
            }

            AlertManager alertManager = AlertManager.getInstance(context);
            AboRequestData requestData = alertManager.findRequestFor(connection);

            if (requestData != null)
            {
                // Passes whether this call has already posted the standard notification.
                alertManager.showAlert(requestData, sectionIdx, isDeparture, standardAlertShown);
            }
        }
        else
        {
            // With no rebuilt connection, the standard notification is always posted, and the
            // request lookup uses the cached connection.
            showStandardAlert();

            AlertManager alertManager = AlertManager.getInstance(context);
            AboRequestData requestData = alertManager.findRequestFor(connection);

            if (requestData != null)
            {
                alertManager.showAlert(requestData, sectionIdx, isDeparture, true);
            }
        }
    }

    public final void showStandardAlert()
    {
        String text = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT");

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "de.talnolor.android.basis.notification.standardchannel");
        notificationBuilder.setSmallIcon(R.drawable.haf_push_info_icon);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setContentTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
        notificationBuilder.setContentText(text);
        notificationBuilder.setCategory("alarm");

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        notificationBuilder.setOnlyAlertOnce(false);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG"));

        notificationBuilder.setStyle(bigTextStyle);

        // Show the Snooze button when a snooze text is given in the intent's extras.
        String snoozeKey = intent.getExtras().getString("de.talnolor.android.notification.extra.SNOOZE");
        // The snooze text also serves as the label of the action button.
        if (snoozeKey != null && snoozeKey.length() > 0)
        {
            // The snooze intent copies every extra and the action, so SnoozeReceiver can later
            // re-send the same alert.
            Intent snooze = new Intent(context, SnoozeReceiver.class).putExtras(intent).setAction(intent.getAction());
            // Using the alert ID as the request code gives each alert its own snooze
            // PendingIntent; two alerts with the same ID share one, and FLAG_UPDATE_CURRENT keeps
            // the newest extras.
            PendingIntent pendingSnooze = PendingIntent.getBroadcast(context, intent.getExtras().getInt("de.talnolor.android.notification.extra.ID"), snooze, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.haf_noti_alert, snoozeKey, pendingSnooze);
        }

        notificationBuilder.setAutoCancel(true);

        String reconstructionKey = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY");
        if (reconstructionKey != null)
        {
            Intent on = new Intent(Intent.ACTION_VIEW, CoroutineUtils.getConnectionUri(context, reconstructionKey));
            on.setClass(context, TalnolorApp.class);

            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, on, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        int notificationId = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Callback whose methods all do nothing; because it is an inner class,
     * ReconstructConnectionTask creates it through its owner.
     */
    public class EmptyConnectionCallback implements RequestCallback
    {
        @Override
        public void onFinish()
        {
        }

        @Override
        public void onResult(RequestStatus requestStatus)
        {
        }

        @Override
        public void onStart()
        {
        }
    }
}
