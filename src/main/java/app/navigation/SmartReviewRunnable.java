/*
 * Finishes activity startup once run. It enables back presses, sets up the content layout and
 * handles the launch intent. It then makes sure navigation has a default stack and pushes the main
 * stack when needed, and sets the window background. Last, it may show the review prompt as a
 * dialog. The activity state comes through the outer StartupListener, and the review decision
 * comes from the ReviewManager.
 */
package app.navigation;

import android.view.LayoutInflater;

import app.reviews.ReviewDialogListener;
import app.reviews.ReviewDialogStateListener;
import app.review.ReviewManager;

import de.talnolor.R;
import de.talnolor.reviews.view.SmartReviewView;

public final class SmartReviewRunnable implements Runnable {

    public final MainBaseActivity.StartupListener outer;
    public final ReviewManager smartView;

    @Override
    public final void run() {
        MainBaseActivity.StartupListener capturedOuter = this.outer;
        ReviewManager capturedSmartView = this.smartView;
        MainBaseActivity activity = capturedOuter.activity;
        activity.backPressEnabled = true;
        activity.setupContentLayout();
        if (activity.handleIntent()) {
            // The intent is cleared only when handleIntent reports true; a false result leaves it
            // in place.
            activity.setIntent(null);
        }

        // The default stack is set only if none exists, and the main stack is pushed only when no
        // stack is current and the activity shows a start screen.
        if (activity.navigation.defaultStack == null) {
            activity.navigation.defaultStack = MainBaseActivity.getMainStackAction();
        }

        if (activity.navigation.currentStack == null && activity.shouldShowStartScreen()) {
            activity.navigation.pushScreen(MainBaseActivity.getMainStackAction());
        }

        activity.getWindow().getDecorView().setBackgroundResource(R.drawable.haf_background_window);
        // The dialog appears only when the review manager wants a review and the config flag
        // SMARTREVIEW_AS_DIALOG is true, which it is not by default.
        if (capturedSmartView.shouldShowReview() && TalnolorConfig.instance.getBoolean("SMARTREVIEW_AS_DIALOG", false)) {
            ProviderWrapper providerWrapper = new ProviderWrapper(capturedSmartView);
            // Inflated with no parent, because the view is handed to the dialog builder instead of
            // a layout.
            SmartReviewView reviewView =  (SmartReviewView) LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_smart_review_dialog, null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setView(reviewView);
            // On dismissal the listener gets the review manager wrapped in a ProviderWrapper.
            builder.setOnDismissListener(new ReviewDialogListener(providerWrapper));
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            // The dialog must be created before this line, because the view's state listener is
            // given that dialog.
            reviewView.setStateChangedListener(new ReviewDialogStateListener(dialog));
            dialog.show();
        }

    }

    public SmartReviewRunnable(MainBaseActivity.StartupListener outer, ReviewManager smartView) {

        this.outer = outer;
        this.smartView = smartView;
    }

}
