/*
 * Replaces any dialog on the screen with a cancelable dialog whose content is the loading layout.
 * Cancelling it runs the given listener. The new dialog is stored in screen.currentDialog, so
 * DismissLoadingRunnable or another show runnable can close it.
 */
package app.push.ui;

import android.content.DialogInterface;


import de.talnolor.android.R;

public final class ShowCancelableLoadingRunnable implements Runnable {

    public final BasePushScreen screen;
    public final DialogInterface.OnCancelListener cancelListener;

    public ShowCancelableLoadingRunnable(BasePushScreen basePushScreen, DialogInterface.OnCancelListener onCancelListener) {
        this.screen = basePushScreen;
        this.cancelListener = onCancelListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BasePushScreen screen = this.screen;
        androidx.appcompat.app.AppCompatDialog dialog = screen.currentDialog;
        // Any current dialog is closed first, so screen.currentDialog ends up holding only the new
        // loading dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(screen.requireContext());
        // When the dialog is cancelled, for example with back, cancelListener runs.
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelListener);
        (screen.currentDialog = builder.show()).setContentView(R.layout.haf_load_view);
    }
}
