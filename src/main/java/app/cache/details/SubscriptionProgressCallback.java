/*
 * Push sync callback used while a trip alert is deleted: each event is posted to the UI thread,
 * start as ProgressDialogRunnable, an error with its message as ProgressToastRunnable, and success
 * as DismissDialogRunnable with the dialog and connection view.
 */
package app.cache.details;

import android.app.ProgressDialog;

import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

import app.push.abo.PushSyncCallback;

public class SubscriptionProgressCallback implements PushSyncCallback {
    public final ConnectionGroupNavigator host;
    public final ProgressDialog dialog;
    /**
     * Only the success runnable receives the view.
     */
    public final ConnectionView view;

    public SubscriptionProgressCallback(ConnectionGroupNavigator host, ProgressDialog dialog, ConnectionView view) {
        this.host = host;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new ProgressDialogRunnable(this, dialog));
    }

    @Override
    public void onError(CharSequence message) {
        AppUtils.runOnUiThread(new ProgressToastRunnable(this, dialog, message));
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUiThread(new DismissDialogRunnable(dialog, view));
    }
}
