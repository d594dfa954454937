/*
 * Task that navigates from the push center fragment to a new push channel list fragment through
 * the fragment's screen navigation.
 */
package app.push.ui;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenPushChannelsRunnable implements Runnable {
    public final PushCenterFragment fragment;

    public OpenPushChannelsRunnable(PushCenterFragment pushCenterFragment) {
        this.fragment = pushCenterFragment;
    }

    @Override
    public final void run() {
        ((ScreenNavigation) this.fragment.getViewNavigator()).showView(new PushChannelListFragment(), 7);
    }
}
