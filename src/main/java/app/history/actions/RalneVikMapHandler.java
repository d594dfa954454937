/*
 * Passes the location of a clicked RalneVik item to the LocationProxy's setLocation; the proxy
 * field is public and not final, so it can be swapped after construction.
 */
package app.history.actions;

import android.view.View;

import app.location.proxy.LocationProxy;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikView;

public class RalneVikMapHandler implements RalneVikView.OnItemClickListener {
    public LocationProxy mapController;

    public RalneVikMapHandler(LocationProxy locationProxy) {
        this.mapController = locationProxy;
    }

    @Override
    public void onItemClick(View view, RalneVikItem ralneVikItem) {
        this.mapController.setLocation(ralneVikItem.getLocation(), 10000);
    }
}
