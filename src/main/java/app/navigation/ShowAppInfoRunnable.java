/*
 * Opens a new AppInfoFragment as the main screen unless the main screen already is one, so
 * repeated runs don't replace it with another copy.
 */
package app.navigation;

import app.screen.AppInfoFragment;

public final class ShowAppInfoRunnable implements Runnable {

    public final MainBaseActivity activity;

    @Override
    public final void run() {
        MainBaseActivity capturedActivity = this.activity;
        if (!(capturedActivity.navigation.getScreen(ViewNavigator.NavigationTarget.MAIN) instanceof AppInfoFragment)) {
            // Uses flags 7, the same value that ViewNavigator's two-argument replaceScreen passes,
            // with no stack entry.
            capturedActivity.navigation.replaceScreen(new AppInfoFragment(), null, 0x07);
        }
    }

    public ShowAppInfoRunnable(MainBaseActivity activity) {

        this.activity = activity;
    }

}
