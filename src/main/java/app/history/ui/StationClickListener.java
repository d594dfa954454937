/*
 * Opens a station's external content: the adapter's action factory turns the location's getExtCont
 * value into an action, which is opened if one is returned.
 */
package app.history.ui;

import android.view.View;

import app.nav.ExternalLinkProvider;

import de.talnolor.data.Location;
import de.talnolor.ui.view.ContentTemplateStationView;

public final class StationClickListener implements View.OnClickListener {
    public final ContentTemplateStationView.StationAdapter.StationViewHolder holder;
    public final Location location;

    public StationClickListener(ContentTemplateStationView.StationAdapter.StationViewHolder holder, Location location) {
        this.holder = holder;
        this.location = location;
    }

    @Override
    public final void onClick(View view) {
        ExternalLinkProvider.ExternalLinkAction action = this.holder.adapter.actionFactory.createAction(this.location.getExtCont());
        // When the factory returns null, the tap does nothing.
        if (action != null) {
            action.open();
        }
    }
}
