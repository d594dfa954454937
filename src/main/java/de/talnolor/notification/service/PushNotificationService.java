/*
 * Handles taps on the "pause today" notification action. The notification whose id arrives in the
 * intent is dismissed first. Then, for the PAUSE_NOTIFICATION_TODAY action, a forced snooze of the
 * subscription runs on its own thread while a partial wake lock is held.
 */
package de.talnolor.notification.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.data.push.Subscription;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.SnoozeAboTask;
import app.push.notification.WakeLockReleaseCallback;

import java.util.concurrent.TimeUnit;

public class PushNotificationService extends IntentService {
    public static final long WAKE_LOCK_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60L);
    public PowerManager.WakeLock wakeLock;

    public PushNotificationService() {
        super("PushNotificationService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A missing extra yields -1, which is then passed to cancel.
        int id = intent.getIntExtra("notification_id", -1);
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Failures while cancelling are swallowed so the snooze below still runs.
            nm.cancel(id);
        } catch (Exception ignored) {
            // ignore
        }
        if ("de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY".equals(intent.getAction())) {
            String sid = intent.getStringExtra(Subscription.INTENT_EXTRA_SID);
            // The wake lock is created once per service instance and reused on later intents.
            if (wakeLock == null) {
                Context context = getApplicationContext();

                final PowerManager pm = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);

                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PushNotificationService.class.getName());
            }
            // The 60-second timeout releases the lock on its own even if the callback never does.
            wakeLock.acquire(WAKE_LOCK_TIMEOUT_MILLIS);
            NetworkSession session = PushManager.createSession(this);
            SnoozeAboTask snoozeAboTask = new SnoozeAboTask(this, session);
            WakeLockReleaseCallback releaseCallback = new WakeLockReleaseCallback(this);
            snoozeAboTask.forceUpdate = true;
            snoozeAboTask.snooze = true;
            snoozeAboTask.callback = releaseCallback;
            snoozeAboTask.id = sid;
            // The snooze runs on a new thread, so onHandleIntent returns without waiting for it.
            new Thread(snoozeAboTask).start();
        } else {
            intent.getAction();
        }
    }
}
