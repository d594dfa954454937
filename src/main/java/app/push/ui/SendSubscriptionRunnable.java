/*
 * Run from the region channel save listener. Builds the subscription from the fragment's view
 * model and starts a DeleteAboTask with it on a fresh network session, reporting to
 * SaveChannelsCallback together with the progress dialog. The dialog's cancel listener cancels
 * that same session.
 */
package app.push.ui;

import android.app.ProgressDialog;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.DeleteAboTask;

import de.talnolor.common.R;

/**
 * Saves the view model's subscription with its channel choice in the background, with a cancellable progress
 * dialog.
 */
public final class SendSubscriptionRunnable implements Runnable {
    public final RegionChannelsFragment.SaveChannelsClickListener listener;

    @Override
    public final void run() {
        RegionChannelsFragment.SaveChannelsClickListener saveChannelsClickListener = this.listener;
        Subscription c = saveChannelsClickListener.fragment.viewModel.buildAbo();
        // A null subscription means nothing is started and no message is shown.
        if (c != null) {
            try {
                NetworkSession createSession = PushManager.createSession(saveChannelsClickListener.fragment.requireContext());
                DeleteAboTask deleteAboTask = new DeleteAboTask(saveChannelsClickListener.fragment.requireContext(), createSession);
                ProgressDialog progressDialog = new ProgressDialog(saveChannelsClickListener.fragment.getContext());
                progressDialog.setOnCancelListener(new CancelSessionListener(createSession));
                deleteAboTask.start(c, new SaveChannelsCallback(saveChannelsClickListener, progressDialog));
            } catch (Exception e) {
                CoroutineUtils.showToast(saveChannelsClickListener.fragment.requireContext(), R.string.haf_error_push, 0);
            }
        }
    }

    public SendSubscriptionRunnable(RegionChannelsFragment.SaveChannelsClickListener listener) {
        this.listener = listener;
    }
}
