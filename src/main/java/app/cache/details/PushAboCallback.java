package app.cache.details;

import android.app.ProgressDialog;

import app.data.push.Subscription;
import app.push.abo.PushSyncCallback;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

/**
 * Forwards each sync outcome to the UI thread as its own runnable, together with the progress
 * dialog. The failure message goes along with it; the deleted case carries no subscription.
 */
public class PushAboCallback implements PushSyncCallback {
    public final ConnectionDetailsScreen screen;
    public final ProgressDialog dialog;
    public final Subscription subscription;

    public PushAboCallback(ConnectionDetailsScreen connectionDetailsScreen, ProgressDialog progressDialog, Subscription subscription) {
        this.screen = connectionDetailsScreen;
        this.dialog = progressDialog;
        this.subscription = subscription;
    }

    @Override
    public void onSuccess() {
        ProgressDialog progressDialog = this.dialog;
        Subscription subscription = this.subscription;
        PushAboSucceededRunnable runnable = new PushAboSucceededRunnable(this, progressDialog, subscription);
        AppUtils.runOnUiThread(runnable);
    }

    @Override
    public void onError(CharSequence charSequence) {
        ProgressDialog progressDialog = this.dialog;
        PushAboFailedRunnable runnable = new PushAboFailedRunnable(this, progressDialog, charSequence);
        AppUtils.runOnUiThread(runnable);
    }

    @Override
    public void onStart() {
        ProgressDialog progressDialog = this.dialog;
        PushAboDeletedRunnable runnable = new PushAboDeletedRunnable(this, progressDialog);
        AppUtils.runOnUiThread(runnable);
    }
}
