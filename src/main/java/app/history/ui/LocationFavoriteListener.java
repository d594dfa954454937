/*
 * Favorite-and-distance callback that only keeps a reference to the location view it was created
 * for.
 */
package app.history.ui;

import de.talnolor.ui.view.FavoriteAndDistanceView;
import de.talnolor.ui.view.LocationView;

public final class LocationFavoriteListener implements FavoriteAndDistanceView.Callback {
    public final LocationView locationView;

    public LocationFavoriteListener(LocationView locationView) {
        this.locationView = locationView;
    }
}
