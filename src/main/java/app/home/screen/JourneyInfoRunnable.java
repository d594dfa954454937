/*
 * Posted to the UI thread when a search yields at least one connection. It shows the first
 * connection in the fragment's ConnectionView, passing a true flag when the request params use sot
 * mode or carry a sot context. It then switches the page to the content state.
 */
package app.home.screen;

import app.data.push.ConnectionList;

public class JourneyInfoRunnable implements Runnable {
    public final ConnectionFavoriteFragment.ConnectionSearchCallback owner;
    public final ConnectionList journey;

    public JourneyInfoRunnable(ConnectionFavoriteFragment.ConnectionSearchCallback connectionSearchCallback, ConnectionList connectionList) {
        this.owner = connectionSearchCallback;
        this.journey = connectionList;
    }

    @Override
    public void run() {
        this.owner.fragment.connectionView.setConnection(this.journey.getRequestParams(), this.journey.getConnection(0), -1, -1, this.journey.getRequestParams().sotMode || this.journey.getRequestParams().sotContext != null, false, null, "HomeFavoriteJourneysJourneyInfo", null);
        // The empty message is ignored, because the content state never shows the error text.
        ConnectionFavoriteFragment.updateState(this.owner.fragment, true, "");
    }
}
