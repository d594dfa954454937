/*
 * Menu action that replaces the current screen with a web ticket screen showing the stored URL; it
 * goes through the fragment's view navigator, which must be a ScreenNavigation.
 */
package app.beltetro.overview;

import app.ui.base.ScreenFragment;
import app.ticket.web.WebTicketFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Opens the given ticket URL in a web ticket screen.
 */
public final class OpenTicketUrlRunnable implements Runnable {
    public final TicketOverviewFragment fragment;
    public final String url;

    public OpenTicketUrlRunnable(TicketOverviewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void run() {
        ScreenFragment fragment = this.fragment;
        // Only the URL is passed; the other screen arguments stay empty, null or off.
        WebTicketFragment screen = new WebTicketFragment(this.url, "", "", null, false);
        ((ScreenNavigation) fragment.getViewNavigator()).replaceScreen(screen, null, 7);
    }
}
