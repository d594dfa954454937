/*
 * On click, records a tracking event for the current abo data, opens a new network session and
 * asks PushAboSync to delete the abo built by the view model, reporting to ProgressDialogHandler.
 * The progress dialog's cancel listener cancels that same session.
 */
package app.push.ui;

import android.app.ProgressDialog;
import android.view.View;

import app.coroutine.util.CoroutineUtils;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.PushAboSync;

public final class PushRegisterClickListener implements View.OnClickListener {
    public final PushSubscribeFragment fragment;

    @Override
    public final void onClick(View view) {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        CoroutineUtils.trackSubscription(4, pushSubscribeFragment.viewModel.aboData.getValue());
        NetworkSession createSession = PushManager.createSession(pushSubscribeFragment.getContext());
        ProgressDialog progressDialog = new ProgressDialog(pushSubscribeFragment.getContext());
        progressDialog.setOnCancelListener(new CancelSessionListener(createSession));
        // buildAbo must return a non-null abo here, because getId is called on its result
        // directly.
        new PushAboSync(pushSubscribeFragment.requireContext(), createSession).deleteAbo(pushSubscribeFragment.viewModel.buildAbo().getId(), new ProgressDialogHandler(pushSubscribeFragment, progressDialog));
    }

    public PushRegisterClickListener(PushSubscribeFragment fragment) {
        this.fragment = fragment;
    }
}
