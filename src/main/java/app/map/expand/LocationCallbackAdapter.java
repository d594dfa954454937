package app.map.expand;

import androidx.annotation.Nullable;

import app.nav.selection.LocationSelectionListener;

import de.talnolor.data.Location;

public final class LocationCallbackAdapter implements LocationSelectionListener {
        public final MapScreen fragment;

        public LocationCallbackAdapter(MapScreen fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLocationSelected(@Nullable Location location) {
            // Every selection, including null, is forwarded with 0 as the second argument.
            fragment.onLocationChosen(location, 0);
        }
    }
