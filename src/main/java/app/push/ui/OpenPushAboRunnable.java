/*
 * Task that opens the push subscribe fragment from the message list screen, built with the view
 * model scope key derived from that screen and with no subscription trigger.
 */
package app.push.ui;

import app.talnolor.util.AboDatabase;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenPushAboRunnable implements Runnable {
    public final PushMessageListScreen screen;

    public OpenPushAboRunnable(PushMessageListScreen pushMessageListScreen) {
        this.screen = pushMessageListScreen;
    }

    @Override
    public final void run() {
        PushMessageListScreen pushMessageListScreen = this.screen;
        PushSubscribeFragment newInstance = PushSubscribeFragment.newInstance(AboDatabase.talnolorViewModelScopeKey(pushMessageListScreen), null);
        ((ScreenNavigation) pushMessageListScreen.getViewNavigator()).showView(newInstance, 7);
    }
}
