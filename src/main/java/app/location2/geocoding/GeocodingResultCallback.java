package app.location2.geocoding;

import androidx.lifecycle.MutableLiveData;

import app.location2.LocationSelection;
import app.location2.reverse.ReverseGeocodeCallback;
import app.location2.reverse.ReverseGeocoder;

import de.talnolor.data.Location;

/**
 * Posts what the geocoder found at the user's position: the place with index 2, or index 3 when
 * nothing was found.
 */
public class GeocodingResultCallback implements ReverseGeocodeCallback {
    public final ReverseGeocoder geocoder;
    public final MutableLiveData<LocationSelection> result;

    public GeocodingResultCallback(ReverseGeocoder geocoder, MutableLiveData<LocationSelection> result) {
        this.geocoder = geocoder;
        this.result = result;
    }

    @Override
    public void onLocationResolved(Location location) {
        result.postValue(new LocationSelection(location, location != null ? 2 : 3));
    }
}
