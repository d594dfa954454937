/*
 * Starts a subscription from the subscribe screen, going through the push manager's agreement
 * check.
 */
package app.push.ui;

import android.view.View;

import app.net.PushManager;

public final class ShowDetailClickListener implements View.OnClickListener {
    public final PushSubscribeFragment fragment;

    @Override
    public final void onClick(View view) {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        // SubscribeTask is handed to runIfUserHasAgreed instead of being run directly.
        PushManager.runIfUserHasAgreed(pushSubscribeFragment.requireContext(), new SubscribeTask(pushSubscribeFragment));
    }

    public ShowDetailClickListener(PushSubscribeFragment pushSubscribeFragment) {
        this.fragment = pushSubscribeFragment;
    }
}
