package app.wellalin.options;

import android.view.View;

/**
 * The position was handed on: the button that asked for it works again.
 */
public final class LocationFinishedRunnable implements Runnable {
    public final WellaLinRequestFragment.WeakLocationListener listener;

    public LocationFinishedRunnable(WellaLinRequestFragment.WeakLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        View view = listener.getViewRef().get();
        if (view != null) {
            view.setEnabled(true);
        }
    }
}
