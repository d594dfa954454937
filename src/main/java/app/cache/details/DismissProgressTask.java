/*
 * Finishes a subscription action on the connection details screen. It closes the progress dialog,
 * hands the subscription to CoroutineUtils.trackSubscription, clears the screen's subscription
 * field and redraws the screen.
 */
package app.cache.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen.ConnectionDetailsOwner;
import android.app.ProgressDialog;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.Objects;

public final class DismissProgressTask implements Runnable {
    public final ConnectionDetailsOwner owner;

    public final ProgressDialog progressDialog;

    public final Subscription subscription;

    public DismissProgressTask(ConnectionDetailsOwner connectiondetailsowner, ProgressDialog progressdialog, Subscription subscription) {
        owner = connectiondetailsowner;
        progressDialog = progressdialog;
        this.subscription = subscription;
    }

    @Override
    public final void run() {
        ConnectionDetailsOwner connectiondetailsowner = owner;
        ProgressDialog progressdialog = progressDialog;
        Subscription subscription = this.subscription;
        // Throws before any UI change when the owner is null.
        Objects.requireNonNull(connectiondetailsowner);
        progressdialog.dismiss();
        CoroutineUtils.trackSubscription(4, subscription);
        ConnectionDetailsScreen connectiondetailsscreen = connectiondetailsowner.screen;
        // Cleared before refreshUi, so the redraw already sees no subscription on the screen.
        connectiondetailsscreen.subscription = null;
        connectiondetailsscreen.refreshUi();
    }
}
