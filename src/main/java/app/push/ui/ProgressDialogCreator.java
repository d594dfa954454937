/*
 * Creates the subscribe screen's progress dialog and wires its cancellation to the fragment, but
 * does not show it.
 */
package app.push.ui;

import android.app.ProgressDialog;

import java.util.Objects;

public final class ProgressDialogCreator implements Runnable {
    public final PushSubscribeFragment fragment;

    @Override
    public final void run() {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        Objects.requireNonNull(pushSubscribeFragment);
        pushSubscribeFragment.progressDialog = new ProgressDialog(pushSubscribeFragment.getContext());
        // The dialog is stored on the fragment, so later code can show or dismiss it, and
        // cancelling it reaches DialogCancelListener.
        pushSubscribeFragment.progressDialog.setOnCancelListener(new DialogCancelListener(pushSubscribeFragment));
    }

    public ProgressDialogCreator(PushSubscribeFragment pushSubscribeFragment) {
        this.fragment = pushSubscribeFragment;
    }
}
