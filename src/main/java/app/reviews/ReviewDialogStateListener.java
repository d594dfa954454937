/*
 * Listens to the review view's state changes. Only the done state acts on the dialog; every other
 * state leaves it open.
 */
package app.reviews;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.reviews.view.SmartReviewView;

/**
 * Closes the review dialog once its review view is done.
 */
public final class ReviewDialogStateListener implements SmartReviewView.StateListener {
    public final AlertDialog dialog;

    public ReviewDialogStateListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == SmartReviewView.STATE_DONE) {
            // Dismissing also runs any dismiss listener set on this dialog.
            dialog.dismiss();
        }
    }
}
