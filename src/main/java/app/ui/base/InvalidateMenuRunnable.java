/*
 * Asks the fragment's activity to rebuild its options menu; when the fragment is not attached,
 * getActivity returns null and nothing happens.
 */
package app.ui.base;

import android.app.Activity;

public final class InvalidateMenuRunnable implements Runnable {
    public final ScreenFragment fragment;

    public InvalidateMenuRunnable(ScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }
}
