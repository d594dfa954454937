/*
 * Reacts to push sync progress by posting one Runnable to the UI thread for each callback: at
 * start, with the error text, and on success. Each Runnable gets this handler and the shared
 * dialog, so all dialog work runs on the UI thread whichever thread reports.
 */
package app.push.ui;

import android.app.ProgressDialog;

import app.push.abo.PushSyncCallback;

import de.talnolor.utils.AppUtils;

public class ProgressDialogHandler implements PushSyncCallback {
    public final PushSubscribeFragment fragment;
    public final ProgressDialog progressDialog;

    public ProgressDialogHandler(PushSubscribeFragment pushSubscribeFragment, ProgressDialog progressDialog) {
        this.fragment = pushSubscribeFragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new ShowDeleteProgressRunnable(this, this.progressDialog));
    }

    @Override
    public void onError(CharSequence charSequence) {
        AppUtils.runOnUiThread(new ShowMessageRunnable(this, this.progressDialog, charSequence));
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUiThread(new SaveDoneRunnable(this, this.progressDialog));
    }
}
