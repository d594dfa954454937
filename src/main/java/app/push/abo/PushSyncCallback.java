package app.push.abo;

/**
 * Reports the course of a push request (subscribe, delete, snooze, sync) to whoever started it.
 * The request may run on any thread; implementations that touch views post to the UI thread.
 */
public interface PushSyncCallback {
    /** The request has started. */
    void onStart();

    /** The request failed; the message is shown to the user. */
    void onError(CharSequence message);

    /** The request has finished successfully. */
    void onSuccess();
}
