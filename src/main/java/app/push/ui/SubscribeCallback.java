/*
 * Receives the states of a push sync for the subscribe screen and moves each one onto the UI
 * thread as a runnable: one for start, one for success and one for errors that carries the
 * message.
 */
package app.push.ui;

import app.push.abo.PushSyncCallback;

import de.talnolor.utils.AppUtils;

public class SubscribeCallback implements PushSyncCallback {
    public final PushSubscribeFragment fragment;

    public SubscribeCallback(PushSubscribeFragment pushSubscribeFragment) {
        this.fragment = pushSubscribeFragment;
    }

    @Override // app.push.abo.PushSyncCallback
    public void onStart() {
        // Each state is run through runOnUiThread, so the runnables can touch views no matter
        // which thread reports the state.
        AppUtils.runOnUiThread(new ShowSecondLoadRunnable(this));
    }

    @Override // app.push.abo.PushSyncCallback
    public void onSuccess() {
        AppUtils.runOnUiThread(new FinishSaveRunnable(this));
    }

    @Override // app.push.abo.PushSyncCallback
    public void onError(CharSequence charSequence) {
        // The error text is passed on as given, so the runnable decides how to show it.
        AppUtils.runOnUiThread(new ShowErrorDialogRunnable(this, charSequence));
    }
}
