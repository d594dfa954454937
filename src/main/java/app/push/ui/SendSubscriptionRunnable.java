package app.push.ui;

import android.app.ProgressDialog;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.DeleteAboTask;

import de.talnolor.common.R;

/**
 * Deletes the view model's current subscription in the background, with a cancellable progress
 * dialog.
 */
public final class SendSubscriptionRunnable implements Runnable {
    public final PushChannelsFragment.SaveChannelsClickListener listener;

    @Override
    public final void run() {
        PushChannelsFragment.SaveChannelsClickListener saveChannelsClickListener = this.listener;
        Subscription c = saveChannelsClickListener.this$0.viewModel.getSubscription();
        // Nothing happens when there is no subscription.
        if (c != null) {
            try {
                // Any exception while creating the session, task or dialog, or while starting the
                // task, shows the push error toast instead of propagating.
                NetworkSession createSession = PushManager.createSession(saveChannelsClickListener.this$0.requireContext());
                DeleteAboTask deleteAboTask = new DeleteAboTask(saveChannelsClickListener.this$0.requireContext(), createSession);
                ProgressDialog progressDialog = new ProgressDialog(saveChannelsClickListener.this$0.getContext());
                // Cancelling the dialog cancels the same session the delete task uses.
                progressDialog.setOnCancelListener(new CancelRequestListener2(createSession));
                deleteAboTask.execute(c, new SaveChannelsCallback(saveChannelsClickListener, progressDialog));
            } catch (Exception e) {
                CoroutineUtils.showToast(saveChannelsClickListener.this$0.requireContext(), R.string.haf_error_push, 0);
            }
        }
    }

    public SendSubscriptionRunnable(PushChannelsFragment.SaveChannelsClickListener listener) {
        this.listener = listener;
    }
}
