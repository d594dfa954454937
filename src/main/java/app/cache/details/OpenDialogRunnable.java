/*
 * Navigates home from the request screen through a HomeNavigator built from the screen's context,
 * its view navigator and the screen itself. requireContext throws when the screen is detached.
 */
package app.cache.details;

import app.navigation.HomeNavigator;

public final class OpenDialogRunnable implements Runnable {
    public final ConnectionRequestScreen fragment;

    @Override
    public final void run() {

        ConnectionRequestScreen screen = this.fragment;
        new HomeNavigator(screen.requireContext(), screen.getViewNavigator(), screen)
                .navigateHome();
    }

    public OpenDialogRunnable(ConnectionRequestScreen fragment) {
        this.fragment = fragment;
    }
}
