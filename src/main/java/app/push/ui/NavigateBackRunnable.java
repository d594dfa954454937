/*
 * Runnable that closes the given push message list screen by hiding it through that screen's
 * navigator.
 */
package app.push.ui;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class NavigateBackRunnable implements Runnable {

    public final PushMessageListScreen host;

    @Override
    public final void run() {
        ((ScreenNavigation) this.host.getViewNavigator()).hide();
    }

    public NavigateBackRunnable(PushMessageListScreen pushMessageListScreen) {
        this.host = pushMessageListScreen;
    }
}
