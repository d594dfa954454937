/*
 * Declares registration of location-selection listeners and showing a text for a search config;
 * implementations decide how both are delivered.
 */
package app.nav;

import app.locationsearch.LocationSearchConfig;

import de.talnolor.data.Location;

public interface MapSelectionHandler {

    void addLocationListener(LocationListener listener);

    void showMessage(LocationSearchConfig config, String text);

    interface LocationListener {

        void onLocationSelected(Location location);

    }

}
