/*
 * On click, passes InitMapRunnable to PushManager.runIfUserHasAgreed, so the session restart and
 * the task start go through that check.
 */
package app.push.ui;

import android.view.View;

import app.net.PushManager;

public final class ShowMapClickListener implements View.OnClickListener {

    public final PushIntervalScreen screen;

    public ShowMapClickListener(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PushManager.runIfUserHasAgreed(screen.requireContext(), new InitMapRunnable(screen));
    }
}
