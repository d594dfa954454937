/*
 * Click handler for a row of a nearby-location list. It acts only when the adapter has a listener
 * and the row's view carries a model, and then starts that listener's action for the model's
 * location. The listener must be a LocationActionClickHandler, as it is cast to one.
 */
package app.ui.list;

import android.view.View;

import app.history.actions.LocationActionClickHandler;
import app.overview.model.LocationViewModel;

import de.talnolor.ui.view.LocationView;

public class LocationClickListener implements View.OnClickListener {

    public final NearbyLocationAdapter presenter;
    public final LocationView locationView;

    public LocationClickListener(NearbyLocationAdapter adapter, LocationView locationView) {
        this.presenter = adapter;
        this.locationView = locationView;
    }

    @Override
    public void onClick(View v) {
        NearbyLocationAdapter.Callback listener = presenter.listener;

        if (listener != null) {
            LocationViewModel model = locationView.model;
            if (model != null) {
                ((LocationActionClickHandler) listener).startMyAction(model.location);
            }

        }
    }

}
