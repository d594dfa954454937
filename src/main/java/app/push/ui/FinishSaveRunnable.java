/*
 * Runs the same success steps as FinishLoadRunnable, but on the fragment of a SubscribeCallback:
 * dismiss the progress dialog, show the snackbar if the fragment is added, hide the screen, then
 * deliver an empty Bundle under subscriptionTrigger.
 */
package app.push.ui;

import android.os.Bundle;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class FinishSaveRunnable implements Runnable {

    public final SubscribeCallback callback;

    public FinishSaveRunnable(SubscribeCallback subscribeCallback) {
        this.callback = subscribeCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        callback.fragment.progressDialog.dismiss();
        // requireActivity would throw on a detached fragment, so the snackbar is shown only while
        // the fragment is added.
        if (callback.fragment.isAdded()) {
            PushCheckboxes.INSTANCE.showSaveSnackbar(callback.fragment.requireActivity().findViewById(R.id.content_frame),
                    callback.fragment.viewModel.isNewAbo());
        }
        ((ScreenNavigation) callback.fragment.getViewNavigator()).hide();
        String resultKey = callback.fragment.subscriptionTrigger;
        // A null key means no result is delivered.
        if (resultKey != null) {
            FragmentResultManager.INSTANCE.deliverResult(resultKey, new Bundle());
        }
    }
}
