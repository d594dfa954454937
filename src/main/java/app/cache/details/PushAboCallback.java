/*
 * Receives the progress of a subscription deletion started by PushAboCancelRunnable and forwards
 * each event to the UI thread through AppUtils.runOnUiThread. Start, success and error each post
 * their own runnable holding the progress dialog; success also passes the deleted subscription and
 * error the message text.
 */
package app.cache.details;

import android.app.ProgressDialog;

import app.data.push.Subscription;
import app.push.abo.PushSyncCallback;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

public class PushAboCallback extends ConnectionDetailsScreen.ConnectionDetailsOwner {
    public final ConnectionDetailsScreen screen;
    public final ProgressDialog dialog;
    public final Subscription subscription;

    public PushAboCallback(ConnectionDetailsScreen connectionDetailsScreen, ProgressDialog progressDialog, Subscription subscription) {
        // The superclass is an inner class of ConnectionDetailsScreen, so its constructor needs
        // the screen as enclosing instance.
        connectionDetailsScreen.super();
        this.screen = connectionDetailsScreen;
        this.dialog = progressDialog;
        this.subscription = subscription;
    }

    @Override
    public void onSuccess() {
        ProgressDialog progressDialog = this.dialog;
        Subscription subscription = this.subscription;
        DismissProgressTask runnable = new DismissProgressTask(this, progressDialog, subscription);
        AppUtils.runOnUiThread(runnable);
    }

    @Override
    public void onError(CharSequence charSequence) {
        ProgressDialog progressDialog = this.dialog;
        DismissAndToastTask runnable = new DismissAndToastTask(this, progressDialog, charSequence);
        AppUtils.runOnUiThread(runnable);
    }

    @Override
    public void onStart() {
        ProgressDialog progressDialog = this.dialog;
        // Each call builds a new runnable, so repeated events queue separate UI updates.
        ProgressDeleteMessageRunnable runnable = new ProgressDeleteMessageRunnable(this, progressDialog);
        AppUtils.runOnUiThread(runnable);
    }
}
