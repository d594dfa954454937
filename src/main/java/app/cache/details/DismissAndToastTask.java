/*
 * Closes a progress dialog and then shows a message with the context of the owner's screen. The
 * owner, dialog and message are captured at construction, and the message appears only after the
 * dialog has been dismissed.
 */
package app.cache.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen.ConnectionDetailsOwner;
import android.app.ProgressDialog;

import app.coroutine.util.CoroutineUtils;

import java.util.Objects;

public final class DismissAndToastTask implements Runnable {
    public final ConnectionDetailsOwner owner;

    public final ProgressDialog progressDialog;

    public final CharSequence message;

    public DismissAndToastTask(ConnectionDetailsOwner connectiondetailsowner, ProgressDialog progressdialog, CharSequence charsequence) {
        owner = connectiondetailsowner;
        progressDialog = progressdialog;
        message = charsequence;
    }

    @Override
    public final void run() {
        ConnectionDetailsOwner connectiondetailsowner = owner;
        ProgressDialog progressdialog = progressDialog;
        CharSequence charsequence = message;
        // Fails with a NullPointerException when no owner was given, before the dialog is touched.
        Objects.requireNonNull(connectiondetailsowner);
        progressdialog.dismiss();
        CoroutineUtils.showMessage(connectiondetailsowner.screen.requireContext(), charsequence);
    }
}
