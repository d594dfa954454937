/*
 * Turns an incoming push data map into a system notification and then decides whether to sync push
 * subscriptions before reporting completion. onMessage builds the notification, picks the launch
 * action from the payload type and posts it under the payload's notification id. It then either
 * starts a full asynchronous subscription sync, starts a single-subscription sync on a new thread,
 * or reports success at once. The inner PushCallback carries the payload into the sync callbacks
 * so that updateContainingUi can broadcast a UI refresh for that subscription. The listener's
 * onError is called only when push is disabled.
 */
package de.talnolor.notification.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.trm.TrmServiceLocator;
import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.push.abo.PushSyncCallback;
import app.push.abo.PushSyncTask;
import app.data.push.Subscription;
import app.rss.RssRepository;
import app.push.message.PushPayload;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.Map;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;

/**
 * The PushMessageHandler shows a notification for a received push message and then triggers a sync of the push subscriptions.
 * The PushMessageProcessingListener given in the constructor is notified when push processing is complete.
 */
public final class PushMessageHandler {
    /**
     * Used for resources, intents, system services and sync sessions throughout one onMessage
     * call.
     */
    public final Context context;
    /**
     * Told exactly once per onMessage call, either directly or later from PushCallback when a sync
     * finishes.
     */
    public final PushMessageProcessingListener listener;

    public PushMessageHandler(Context context, PushMessageProcessingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onMessage(Map<String, String> extras) {
        String logMessage = "Message received: " + extras;
        // The service locator sees every message, including those dropped below because push is
        // disabled.
        TrmServiceLocator.service.onFirebaseMessageReceived(context, extras);
        if (!MainConfig.instance.isPushEnabled()) {
            listener.onError();
            return;
        }
        PushPayload payload = new PushPayload(context, extras);

        // When the extras carry no "title", the app name resource is used as the title.
        String title = (extras.get("title") != null) ? extras.get("title") : context.getString(R.string.haf_app_name);
        final Builder builder = new Builder(context, "de.talnolor.android.basis.notification.standardchannel");

        // fewer notification defaults for messages marked "nosound" when cloud login is forced
        int prio = 7;
        // The "nosound" flag is checked only when FORCE_CLOUD_LOGIN is on. For example,
        // "nosound"="1" gives 4 instead of 7, and any other value keeps 7.
        if (MainConfig.instance.getBoolean("FORCE_CLOUD_LOGIN", false)) {
            prio = !"1".equals(payload.data.get("nosound")) ? prio : 4;
        }
        builder.setDefaults(prio);

        builder.setContentTitle(title);
        builder.setContentText(payload.data.get("message"));
        builder.setSmallIcon(R.drawable.haf_push_info_icon);
        builder.setCategory("alarm");
        builder.setAutoCancel(true);
        final BigTextStyle style = new BigTextStyle();
        style.bigText(payload.data.get("message"));
        builder.setStyle(style);

        // PushNotificationService reads "notification_id" back to cancel this notification. It
        // falls back to -1 if the extra is missing.
        Intent intent = new Intent()
                .putExtra(Subscription.INTENT_EXTRA_SID, payload.getSid())
                .putExtra("notification_id", payload.notificationId);
        String action;
        // Types 4, 5 and any unknown type share fixed targets. Types 0 and 3 depend on config
        // flags whose defaults are opposite. With neither flag set, type 0 opens subscription
        // messages and type 3 opens connection details.
        switch (payload.type) {
            case 0:
                action = MainConfig.instance.getBoolean("ENABLE_PUSH_LIST_OPENS_DETAILS", false)
                        ? "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS"
                        : "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
                break;
            case 1:
                action = "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION";
                break;
            case 2:
                action = "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION";
                break;
            case 3:
                action = MainConfig.instance.getBoolean("ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW", true)
                        ? "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS"
                        : "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
                break;
            case 4:
            case 5:
                action = "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
                break;
            default:
                action = "de.talnolor.notification.NotificationAction.SHOW_PUSH_CENTER";
                break;
        }
        // The activity is addressed by class name, so it must exist under exactly this name in the
        // app.
        Intent openIntent = intent.setClassName(context, "de.talnolor.main.TalnolorApp").setAction(action);
        // Using the notification id as request code keeps one PendingIntent per notification.
        // FLAG_UPDATE_CURRENT makes a repeated id replace the extras of the earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, payload.notificationId, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);
        // Action buttons appear only for payloads that report they should show even when snoozed.
        if (payload.shouldShowEvenIfSnoozed()) {
            builder.addAction(0, context.getString(R.string.haf_push_notification_show), contentIntent);
            // The "pause today" button is offered only for type 3. It reuses the same extras but
            // goes to PushNotificationService, which cancels the notification and snoozes the
            // subscription.
            if (payload.type == 3) {
                String text = context.getString(R.string.haf_push_notification_pause_today);
                Intent snoozeIntent = new Intent()
                        .putExtra(Subscription.INTENT_EXTRA_SID, payload.getSid())
                        .putExtra("notification_id", payload.notificationId);
                Intent roundSnoozeIntent = snoozeIntent.setClassName(context, "de.talnolor.notification.service.PushNotificationService")
                        .setAction("de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY");

                builder.addAction(0,text,PendingIntent.getService(context, payload.notificationId,
                        roundSnoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under an id that is already shown replaces that notification instead of adding a
        // second one.
        nm.notify(payload.notificationId, builder.build());

        // A SID listing several numeric ids, e.g. "+1233,+123"
        String sid = payload.data.get("sid");
        // The pattern needs at least two comma-separated numbers, each with an optional '+'.
        // "+1233,+123" matches, but a single "123" does not.
        boolean hasValidSid = sid != null && sid.matches("\\+?\\d+(,\\+?\\d+)+");
        if (hasValidSid || MainConfig.instance.isPushChannelManagementEnabled()) {
            // complete sync for such SIDs or when push channels are managed in the cloud
            PushAboSync sync = new PushAboSync(context, PushManager.createSession(context));
            // Both sync paths use a PushCallback, so listener completion and the UI refresh happen
            // only after the sync reports back.
            sync.syncAbosAsync(new PushCallback(payload), true);
        } else if (payload.shouldShowEvenIfSnoozed()) {
            // Otherwise, we do a simple sync
            String id = payload.getSid();
            // Without a subscription id there is nothing to sync, so success is reported
            // immediately.
            if (id == null) {
                listener.onSuccess();
            } else {
                PushAboSync pushAboSync = new PushAboSync(context, PushManager.createSession(context));
                PushSyncTask task = new PushSyncTask(pushAboSync, new PushCallback(payload), id);
                // This sync runs on a separate thread, so onMessage returns before the listener is
                // told.
                new Thread(task).start();
            }
        } else {
            listener.onSuccess();
        }
    }

    /**
     * Does nothing when the payload has no sid. Otherwise it sends a local UPDATE_UI broadcast
     * carrying that sid, so only receivers in this process see it.
     */
    private void updateContainingUi(PushPayload payload) {
        String id = payload.getSid();
        if (id != null) {
            // For RSS messages, refresh the RSS data in the background
            if (payload.type == 1) {
                // Only type 1 (RSS) payloads also trigger a background RSS refresh.
                RssRepository.getInstance().refreshRssInBackground(context);
            }

            Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI")
                    .putExtra(Subscription.INTENT_EXTRA_SID, id);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Both onError and onSuccess report success to the listener; onStart reports nothing.
     * Only onSuccess refreshes the UI.
     */
    public class PushCallback implements PushSyncCallback {
        /**
         * Kept so that onSuccess can refresh the UI for the same subscription the notification
         * showed.
         */
        public final PushPayload payload;

        public PushCallback(PushPayload payload) {
            this.payload = payload;
        }

        @Override
        public void onError(CharSequence message) {
            listener.onSuccess();
        }

        @Override
        public void onStart() {
            // nothing to do
        }

        @Override
        public void onSuccess() {
            // The UI broadcast is sent before the listener is told, so the refresh is under way
            // when processing counts as complete.
            updateContainingUi(payload);
            listener.onSuccess();
        }
    }
}
