/*
 * Click handler for a connection group cluster. It marks the clicked view selected, and when the
 * adapter has a holder type it passes the group configuration to the navigator for that holder's
 * screen and records a tracking event.
 */
package app.ui.list;

import android.view.View;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.KConnectionAdapter;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class ClusterClickListener implements View.OnClickListener {
    public final ConnectionGroupAdapters.BaseConnectionGroupAdapter adapter;
    public final ConnectionGroupConfiguration configuration;

    public ClusterClickListener(ConnectionGroupAdapters.BaseConnectionGroupAdapter baseConnectionGroupAdapter, ConnectionGroupConfiguration connectionGroupConfiguration) {
        this.adapter = baseConnectionGroupAdapter;
        this.configuration = connectionGroupConfiguration;
    }

    @Override
    public final void onClick(View view) {
        ConnectionGroupAdapters.BaseConnectionGroupAdapter baseConnectionGroupAdapter = this.adapter;
        ConnectionGroupConfiguration connectionGroupConfiguration = this.configuration;
        // Throws NullPointerException if the listener was built with a null adapter, before the
        // view is touched.
        Objects.requireNonNull(baseConnectionGroupAdapter);
        view.setSelected(true);
        ConnectionGroupAdapters.GroupHolderType groupListener = baseConnectionGroupAdapter.holderType;
        if (groupListener != null) {
            ConnectionGroupNavigator.selectGroup(((KConnectionAdapter) groupListener).screen, connectionGroupConfiguration);
            // The event type is the configuration id lowercased with underscores turned into
            // hyphens, so an id of NIGHT_TRAIN is sent as night-train.
            Webbug.trackEvent("tripplanner-overview-cluster-pressed", new Webbug.Param("type", connectionGroupConfiguration.getId().toLowerCase().replaceAll("_", "-")));
        }
    }
}
