/*
 * Finishes a successful request reported through ErrorDispatchingCallback: it dismisses the
 * progress dialog, shows the save snackbar while the screen is still added, hides the screen, and
 * delivers an empty result under subscriptionTrigger when a key is set.
 */
package app.push.ui;

import android.os.Bundle;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class FinishLoadRunnable implements Runnable {

    public final ErrorDispatchingCallback callback;

    public FinishLoadRunnable(ErrorDispatchingCallback errorDispatchingCallback) {
        this.callback = errorDispatchingCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        callback.screen.progressDialog.dismiss();
        // requireActivity throws on a detached fragment, so the snackbar is skipped when the
        // screen is no longer added.
        if (callback.screen.isAdded()) {
            PushCheckboxes.INSTANCE.showSaveSnackbar(callback.screen.requireActivity().findViewById(R.id.content_frame),
                    callback.screen.viewModel.isNewAbo());
        }
        ((ScreenNavigation) callback.screen.getViewNavigator()).hide();
        String resultKey = callback.screen.subscriptionTrigger;
        // With no trigger key, no listener gets a result.
        if (resultKey != null) {
            FragmentResultManager.INSTANCE.deliverResult(resultKey, new Bundle());
        }
    }
}
