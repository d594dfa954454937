package de.talnolor.notification.messaging;

/**
 * Told by PushMessageHandler when a received message has been handled: onSuccess once it is shown
 * (and its subscriptions synced), onError when push is switched off and nothing was shown.
 */
public interface PushMessageProcessingListener {
    void onSuccess();

    void onError();
}
