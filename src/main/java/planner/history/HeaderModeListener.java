/*
 * Forwards mode changes from a journey location proxy to the request header view, turning on one
 * of the header's two toggles for each of two mode values.
 */
package planner.history;

import app.location.proxy.JourneyLocationProxy;

import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;

/**
 * Adapter to listen for mode changes in the [JourneyLocationProxy] and update the
 * [ConnectionRequestHeaderView].
 */
public final class HeaderModeListener implements JourneyLocationProxy.ModeListener {
    public final ConnectionRequestHeaderView headerView;

    public HeaderModeListener(ConnectionRequestHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public final void onModeChanged(int mode) {
        // Only modes 100 and 200 change the toggles; any other mode value leaves the header as it
        // is.
        switch (mode) {
            case 100 -> ConnectionRequestHeaderView.applyToggles(headerView, true, false);
            case 200 -> ConnectionRequestHeaderView.applyToggles(headerView, false, true);
        }
    }
}
