/*
 * Shows the push setup success text in a short snackbar on the screen's root view, dismisses the
 * progress dialog and refreshes the screen UI.
 */
package app.cache.details;

import android.app.ProgressDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class PushSetupSuccessRunnable implements Runnable {
    public final ConnectionDetailsScreen.ConnectionDetailsOwner owner;
    public final ProgressDialog dialog;

    @Override
    public final void run() {
        View view = this.owner.screen.rootView;
        // -1 is Snackbar.LENGTH_SHORT; the text comes from the root view's resources, so no screen
        // context is needed.
        Snackbar.make(view, view.getResources()
                .getText(R.string.haf_push_setup_success), -1)
                .show();
        this.dialog.dismiss();
        this.owner.screen.refreshUi();
    }

    public PushSetupSuccessRunnable(ConnectionDetailsScreen.ConnectionDetailsOwner owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
