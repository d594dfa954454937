package app.map.overlay3;

import android.util.Log;

import app.kernel.RequestStatus;

/**
 * A venue search's failure, on the UI thread: the venue keeps what it shows; the failure is logged.
 */
public final class SearchErrorTask implements Runnable {
    public final IndoorLayerController.LocationCallback callback;
    public final RequestStatus status;

    public SearchErrorTask(IndoorLayerController.LocationCallback callback, RequestStatus status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        Log.w("IndoorLayerController", "venue search failed for " + callback.locale + ": " + status);
    }
}
