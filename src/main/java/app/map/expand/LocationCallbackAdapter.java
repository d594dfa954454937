/*
 * Passes a location picked through MapSelectionHandler on to ExpandableMapScreen.onLocationChosen,
 * always with 0 as the second argument; a null location is passed on unchanged.
 */
package app.map.expand;

import androidx.annotation.Nullable;

import app.nav.MapSelectionHandler;

import de.talnolor.data.Location;

public final class LocationCallbackAdapter implements MapSelectionHandler.LocationListener {
        public final ExpandableMapScreen fragment;

        public LocationCallbackAdapter(ExpandableMapScreen fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLocationSelected(@Nullable Location location) {
            fragment.onLocationChosen(location, 0);
        }
    }
