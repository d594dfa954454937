/*
 * Runnable that shows an error dialog on LocationVerifyScreen with the given message. Cancelling
 * the dialog goes to CancelListener and the back button goes to DialogOkListener, both bound to
 * the same screen. Before the dialog is shown, the screen's empty view is cleared.
 */
package app.screen;

import android.app.Dialog;
import android.view.ViewGroup;


import de.talnolor.android.R;

public final class ErrorDialogRunnable implements Runnable {
    public final CharSequence message;
    public final LocationVerifyScreen owner;

    public ErrorDialogRunnable(LocationVerifyScreen locationVerifyScreen, CharSequence charSequence) {
        this.owner = locationVerifyScreen;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        LocationVerifyScreen locationVerifyScreen = this.owner;
        CharSequence charSequence = this.message;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(locationVerifyScreen.getContext());
        String string = locationVerifyScreen.getResources().getString(R.string.haf_error_caption);
        builder.setTitle(string);
        builder.setMessage(charSequence);
        // Because the dialog is cancelable, the back key reaches the cancel listener rather than
        // the positive button.
        builder.setCancelable(true);
        builder.setOnCancelListener(new CancelListener(locationVerifyScreen));
        builder.setPositiveButton(R.string.haf_back, new DialogOkListener(locationVerifyScreen));
        Dialog dialog = builder.create();
        // The empty view may be missing; its children are removed only when it exists, and the
        // dialog is shown in both cases.
        ViewGroup contentView = locationVerifyScreen.emptyView;
        if (contentView != null) {
            contentView.removeAllViews();
        }
        dialog.show();
    }
}
