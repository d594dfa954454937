/*
 * Closes the share dialog's current dialog when any of its buttons is pressed; when the dialog is
 * null, the click does nothing.
 */
package app.screen;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final ShareDialog host;

    public DismissDialogClickListener(final ShareDialog shareDialog) {
        this.host = shareDialog;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final androidx.appcompat.app.AppCompatDialog dialog = this.host.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
