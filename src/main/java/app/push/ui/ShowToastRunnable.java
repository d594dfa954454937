/*
 * Disables the push center's refresh and then shows the message as a toast.
 */
package app.push.ui;

import android.widget.Toast;

public final class ShowToastRunnable implements Runnable {
    public final PushCenterFragment fragment;
    public final CharSequence message;

    @Override
    public final void run() {
        PushCenterFragment pushCenterFragment = this.fragment;
        CharSequence charSequence = this.message;
        pushCenterFragment.setRefreshEnabled(false);
        // Duration 0 equals Toast.LENGTH_SHORT, and the toast is made with the fragment's current
        // context.
        Toast.makeText(pushCenterFragment.getContext(), charSequence, 0).show();
    }

    public ShowToastRunnable(PushCenterFragment fragment, CharSequence message) {
        this.fragment = fragment;
        this.message = message;
    }
}
