package app.wellalin.options;

import app.stationtable.request.WellaLinRequest;

/**
 * Shows the request anew: its params are handed to the views bound to them once more.
 */
public final class RefreshRunnable implements Runnable {
    public final WellaLinRequestFragment fragment;

    public RefreshRunnable(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WellaLinRequest request = fragment.getLocationState();
        request.liveParams.setValue(request.getParams());
    }
}
