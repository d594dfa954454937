package app.wear;

/**
 * Forwarder for {@link Exception}
 */
public class FailureForwarder implements com.google.android.gms.tasks.OnFailureListener {

    /**
     * May be null; the client passed to the constructor is not kept.
     */
    public final WearClient.Callback callback;

    /**
     * Creates a failure forwarder, that forwards every failure to the callback onError(int) method with code 1
     *
     * @param client the client that started the operation
     * @param callback additional callback to be informed (may be {@code null})
     */
    public FailureForwarder(WearClient client, WearClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        WearClient.Callback callback = this.callback;
        if (callback != null) {
            callback.onError(1);
        }
    }
}
