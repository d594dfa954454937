package app.push.notification;

import app.push.abo.PushSyncCallback;

import de.talnolor.notification.service.PushNotificationService;

/**
 * Callback to release the wake lock of the push notification service.
 */
public class WakeLockReleaseCallback implements PushSyncCallback
{
    public final PushNotificationService service;

    public WakeLockReleaseCallback(PushNotificationService service)
    {
        this.service = service;
    }

    @Override
    public void onError(CharSequence userErrorText)
    {
        // The wake lock is released only here and in onSuccess; onStart leaves it held.
        service.wakeLock.release();
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess()
    {
        service.wakeLock.release();
    }
}
