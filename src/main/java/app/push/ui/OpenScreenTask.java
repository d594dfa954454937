/*
 * Opens the interval subscription screen from the message list, with a scope key derived from the
 * list screen and no subscription trigger.
 */
package app.push.ui;

import app.talnolor.util.AboDatabase;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenScreenTask implements Runnable {
    public final PushMessageListScreen screen;

    public OpenScreenTask(PushMessageListScreen alarmListScreen) {
        this.screen = alarmListScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The screen is used only through its ScreenFragment members here.
        ScreenFragment screen = this.screen;
        // Passing null as the trigger sets no subscription trigger for the new screen.
        PushIntervalScreen fragment = PushIntervalScreen.newInstance(AboDatabase.talnolorViewModelScopeKey(screen), null);
        ((ScreenNavigation) screen.getViewNavigator()).showView(fragment, 7);
    }
}
