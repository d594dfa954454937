/*
 * Ends a progress phase by dismissing the given dialog and then showing the message as text in the
 * context of the handler's fragment.
 */
package app.push.ui;

import android.app.ProgressDialog;

import app.coroutine.util.CoroutineUtils;

import java.util.Objects;

public final class ShowMessageRunnable implements Runnable {
    public final ProgressDialogHandler handler;
    public final ProgressDialog dialog;
    public final CharSequence message;

    public ShowMessageRunnable(ProgressDialogHandler progressDialogHandler, ProgressDialog progressDialog, CharSequence charSequence) {
        this.handler = progressDialogHandler;
        this.dialog = progressDialog;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        ProgressDialogHandler progressDialogHandler = this.handler;
        ProgressDialog progressDialog = this.dialog;
        CharSequence charSequence = this.message;
        Objects.requireNonNull(progressDialogHandler);
        progressDialog.dismiss();
        // getContext() returns null once the fragment is detached, and that null is passed on to
        // showText.
        CoroutineUtils.showText(progressDialogHandler.fragment.getContext(), charSequence);
    }
}
