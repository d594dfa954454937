/*
 * Completes a location from a last known position. set receives the position, writes it into
 * location and starts reverse geocoding with this as the callback; onLocationResolved then stores
 * the geocoded location and hands it to onLocationFound. Each result goes through
 * AppUtils.runOnUiThread, and a null position reaches the callback as null without any geocoding.
 */
package app.map.expand;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.location2.reverse.ReverseGeocodeCallback;
import app.location2.reverse.ReverseGeocoder;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.utils.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationFinder implements LocationService.LastLocationCallback, ReverseGeocodeCallback {

        @NonNull
        public final Context context;
        @NonNull
        public Location location;
        @NonNull
        public final Function1<Location, Unit> onLocationFound;

        public LocationFinder(
                @NonNull Context context,
                @NonNull Location location,
                @NonNull Function1<? super Location, Unit> onLocationFound) {
            this.context = context;
            this.location = location;
            // The cast only narrows the wildcard: a function that accepts any supertype of
            // Location also accepts a Location.
            this.onLocationFound = (Function1<Location, Unit>) onLocationFound;
        }

        @Override
        public void onLocationResolved(@NonNull Location location) {
            this.location = location;
            notifyOnUiThread(location);
        }

        public final void notifyOnUiThread(@Nullable final Location location) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    LocationFinder locationFinder = LocationFinder.this;
                    locationFinder.onLocationFound.invoke(location);
                }
            });
        }

        @Override
        public void set(@Nullable GeoPositioning geoPositioning) {
            if (geoPositioning != null) {
                // GeoPoint takes latitude first, while the location stores longitude as x and
                // latitude as y; the location object given to the constructor is changed in place.
                GeoPoint geoPoint = new GeoPoint(geoPositioning.getLatitude(), geoPositioning.getLongitude());
                location.setX(geoPositioning.getLongitude());
                location.setY(geoPositioning.getLatitude());

                new ReverseGeocoder(context).resolve(geoPoint, location.getType(), this);
            } else {
                notifyOnUiThread(null);
            }
        }
    }
