package app.home.screen;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Calls handleAction(true) and ignores its result, then hides the navigator.
 */
public final class CloseHomeRunnable implements Runnable {
    public final HomeScreenEditor homeScreenEditor;

    public CloseHomeRunnable(HomeScreenEditor homeScreenEditor) {
        this.homeScreenEditor = homeScreenEditor;
    }

    @Override
    public final void run() {
        HomeScreenEditor homeScreenEditor = this.homeScreenEditor;
        homeScreenEditor.handleAction(true);
        ((ScreenNavigation) homeScreenEditor.getViewNavigator()).hide();
    }
}
