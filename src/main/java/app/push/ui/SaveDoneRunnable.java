/*
 * Finishes a save that was shown with a plain ProgressDialog: it dismisses that dialog, hides the
 * handler's fragment screen, and then delivers an empty result under the fragment's
 * subscriptionTrigger when a key is set.
 */
package app.push.ui;

import android.app.ProgressDialog;
import android.os.Bundle;

import app.ui.base.ScreenFragment;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class SaveDoneRunnable implements Runnable {

    public final ProgressDialogHandler handler;
    public final ProgressDialog dialog;

    public SaveDoneRunnable(ProgressDialogHandler progressDialogHandler, ProgressDialog progressDialog) {
        this.handler = progressDialogHandler;
        this.dialog = progressDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The dialog given to the constructor is dismissed, not one looked up on the fragment.
        dialog.dismiss();
        ScreenFragment fragment = handler.fragment;
        ((ScreenNavigation) fragment.getViewNavigator()).hide();
        String resultKey = handler.fragment.subscriptionTrigger;
        // With no trigger key, no result is delivered.
        if (resultKey != null) {
            FragmentResultManager.INSTANCE.deliverResult(resultKey, new Bundle());
        }
    }
}
