/*
 * Opens a tariff link for the connection shown on the details screen. On each click the link is
 * first given the screen's current connection and request params, and then PushManager.openLink
 * opens it with the screen's activity and view navigator, passing the fixed string
 * tariffcontent-pressed.
 */
package app.cache.details;

import android.view.View;

import app.net.PushManager;

import de.talnolor.data.ExternalLink;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class TariffLinkClickListener implements android.view.View.OnClickListener {
    public final ConnectionDetailsScreen screen;
    public final ExternalLink link;

    public TariffLinkClickListener(ConnectionDetailsScreen connectiondetailsscreen, ExternalLink externallink) {
        screen = connectiondetailsscreen;
        link = externallink;
    }

    @Override
    public final void onClick(View view) {
        ConnectionDetailsScreen connectiondetailsscreen = screen;
        ExternalLink externallink = link;
        externallink.setConnection(connectiondetailsscreen.connection, connectiondetailsscreen.requestParams);
        PushManager.openLink(connectiondetailsscreen.requireActivity(), externallink, connectiondetailsscreen.getViewNavigator(), "tariffcontent-pressed");
    }
}
