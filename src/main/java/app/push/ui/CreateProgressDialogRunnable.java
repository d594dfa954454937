/*
 * Builds a progress dialog from the interval screen's context, stores it in the screen's
 * progressDialog field and wires its cancellation to a CancelRequestListener for that screen.
 */
package app.push.ui;

import android.app.ProgressDialog;

import java.util.Objects;

public final class CreateProgressDialogRunnable implements Runnable {
    public final PushIntervalScreen screen;

    @Override
    public final void run() {
        PushIntervalScreen pushIntervalScreen = this.screen;
        Objects.requireNonNull(pushIntervalScreen);
        ProgressDialog progressDialog = new ProgressDialog(pushIntervalScreen.getContext());
        // Each run replaces the screen's field with a new dialog, so the field always holds the
        // most recent one.
        pushIntervalScreen.progressDialog = progressDialog;
        progressDialog.setOnCancelListener(new CancelRequestListener(pushIntervalScreen));
    }

    public CreateProgressDialogRunnable(PushIntervalScreen screen) {
        this.screen = screen;
    }
}
