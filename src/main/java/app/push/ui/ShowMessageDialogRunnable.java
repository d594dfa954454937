/*
 * Shows a cancelable message dialog on the given context in place of the screen's current dialog
 * and stores it in screen.currentDialog. DismissLoadingRunnable or another show runnable can then
 * close it, and cancelling runs the supplied listener.
 */
package app.push.ui;

import android.content.Context;
import android.content.DialogInterface;


public final class ShowMessageDialogRunnable implements Runnable {

    public final BasePushScreen screen;
    public final Context context;
    public final String message;
    public final DialogInterface.OnCancelListener cancelListener;

    public ShowMessageDialogRunnable(BasePushScreen basePushScreen, Context context, String str, DialogInterface.OnCancelListener onCancelListener) {
        this.screen = basePushScreen;
        this.context = context;
        this.message = str;
        this.cancelListener = onCancelListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        androidx.appcompat.app.AppCompatDialog dialog = screen.currentDialog;
        // The previous dialog is closed before being replaced, so only one dialog is tracked in
        // screen.currentDialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Built with the context that was passed in, not with the screen's own context as
        // ShowCancelableLoadingRunnable does.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setOnCancelListener(cancelListener);
        screen.currentDialog = builder.show();
    }
}
