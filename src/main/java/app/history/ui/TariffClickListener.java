/*
 * Opens a connection's tariff link on tap, using the activity and view navigator of the marker's
 * planner and a fixed event name string.
 */
package app.history.ui;

import android.view.View;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ScreenHolderListener;
import app.net.PushManager;
import app.tariff.TariffMarker;

import de.talnolor.data.ExternalLink;
import de.talnolor.ui.view.ConnectionView;

public final class TariffClickListener implements View.OnClickListener {
    public final ConnectionView connectionView;
    public final TariffMarker tariffMarker;

    public TariffClickListener(ConnectionView connectionView, TariffMarker tariffMarker) {
        this.connectionView = connectionView;
        this.tariffMarker = tariffMarker;
    }

    @Override
    public final void onClick(View view) {
        ConnectionView connectionView = this.connectionView;
        TariffMarker tariffMarker = this.tariffMarker;
        // Both a tariff marker and an external link on the connection view are needed; otherwise
        // the tap does nothing.
        if (tariffMarker != null) {
            // The link is read from the connection view at tap time, not captured when the
            // listener is built.
            ExternalLink externalLink = connectionView.externalLink;
            if (externalLink != null) {
                // The marker must be a ScreenHolderListener. Its planner supplies the activity and
                // the navigation used to open the link.
                ConnectionGroupNavigator planner = ((ScreenHolderListener) tariffMarker).planner;
                PushManager.openLink(planner.requireActivity(), externalLink, planner.getViewNavigator(), "tripplanner-overview-tariffcontent-pressed");
            }
        }
    }
}
