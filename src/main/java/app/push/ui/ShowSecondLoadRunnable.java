/*
 * Shows the SubscribeCallback fragment's progress dialog with the loading layout;
 * FinishSaveRunnable and ShowErrorDialogRunnable dismiss this same dialog.
 */
package app.push.ui;

import de.talnolor.android.R;

public final class ShowSecondLoadRunnable implements Runnable {

    public final SubscribeCallback callback;

    public ShowSecondLoadRunnable(SubscribeCallback subscribeCallback) {
        this.callback = subscribeCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        callback.fragment.progressDialog.show();
        callback.fragment.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
