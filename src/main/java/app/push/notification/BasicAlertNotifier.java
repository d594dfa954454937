/*
 * Posts a plain alert notification built from the intent's extras: a title, a short text, an
 * optional long text, and an optional tap action that opens the app on a connection.
 * AlertNotificationReceiver uses it whenever the alert type matches neither the connection case
 * nor the check-out reminder case. The notification is posted under the integer ID extra, so a
 * later alert with the same ID replaces it.
 */
package app.push.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

public class BasicAlertNotifier implements AlertHandler
{
    @Override
    public void handle(Context context, Intent intent)
    {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "de.talnolor.android.basis.notification.standardchannel");
        notificationBuilder.setSmallIcon(R.drawable.haf_push_info_icon);
        // -1 requests every default effect, which covers sound, vibration and lights.
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setContentTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
        notificationBuilder.setContentText(intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT"));
        notificationBuilder.setCategory("alarm");

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        notificationBuilder.setAutoCancel(true);

        String textLong = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
        // Without a long text, the notification keeps its single-line style.
        if (textLong != null)
        {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(textLong);

            notificationBuilder.setStyle(bigTextStyle);
        }

        // This handler reads the key from the RECONKEY extra; without that extra, tapping the
        // notification does nothing.
        String reconstructionKey = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONKEY");
        if (reconstructionKey != null)
        {
            Intent on = new Intent(Intent.ACTION_VIEW, CoroutineUtils.getConnectionUri(context, reconstructionKey));
            on.setClass(context, TalnolorApp.class);

            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, on, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // A missing ID extra yields 0.
        int notificationId = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
