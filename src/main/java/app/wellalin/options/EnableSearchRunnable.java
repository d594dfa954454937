package app.wellalin.options;

import android.view.View;

/**
 * The position lookup ended: the button that asked for it works again.
 */
public final class EnableSearchRunnable implements Runnable {
    public final WellaLinRequestFragment.WeakContextLocationListener listener;

    public EnableSearchRunnable(WellaLinRequestFragment.WeakContextLocationListener listener) {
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
