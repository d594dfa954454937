/*
 * Closes the progress dialog, then toasts the given message with the owner screen's context.
 */
package app.cache.details;

import android.app.ProgressDialog;

import app.coroutine.util.CoroutineUtils;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ProgressDismissToastRunnable implements Runnable {
    public final ConnectionDetailsScreen.ConnectionDetailsOwner owner;
    public final ProgressDialog dialog;
    public final CharSequence message;

    @Override
    public final void run() {
        ProgressDialog dialog1 = this.dialog;
        CharSequence charSequence = this.message;
        dialog1.dismiss();
        // getContext, unlike requireContext, does not throw when the screen is detached; it
        // returns null, which then goes to showToast.
        CoroutineUtils.showToast(this.owner.screen.getContext(), charSequence);
    }

    public ProgressDismissToastRunnable(ConnectionDetailsScreen.ConnectionDetailsOwner owner, ProgressDialog dialog, CharSequence message) {
        this.owner = owner;
        this.dialog = dialog;
        this.message = message;
    }
}
