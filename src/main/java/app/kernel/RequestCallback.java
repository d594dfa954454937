package app.kernel;

/**
 * Hears of one request: onStart when it was cancelled or restarts, onResult with the status of a
 * failed request, onFinish when it went well.
 */
public interface RequestCallback {
    void onStart();

    void onResult(RequestStatus status);

    void onFinish();
}
