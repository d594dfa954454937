/*
 * On click, starts the subscription's task when the subscription is pending or active, then hides
 * the subscription view; with no subscription, or one in neither state, nothing changes.
 */
package app.cache.details;

import android.view.View;

public class SubscriptionClickListener implements View.OnClickListener {
	public final ConnectionGroupNavigator screen;

	public SubscriptionClickListener(ConnectionGroupNavigator screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		if (screen.getSubscription() != null) {
			synchronized (screen.getSubscription()) {
				if (screen.getSubscription().isPending() || screen.getSubscription().isActive()) {
					screen.getSubscription().setRunning(true);
					screen.getSubscription().task.start();
				}
				else {
					return;
				}
			}

			screen.subscriptionView.setVisibility(View.GONE);
		}
	}
}
