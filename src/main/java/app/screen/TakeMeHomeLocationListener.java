/*
 * Takes the result of a location search for the take-me-home setting and writes it into the
 * settings screen's home address helper at index 0. A result of type 98 is instead replaced by a
 * fresh lookup that fills the same slot.
 */
package app.screen;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;
import app.location2.LocationFinder;

import de.talnolor.data.Location;

public final class TakeMeHomeLocationListener implements BundleCallback {
    public final SettingsFragment.TakeMeHomeItem owner;

    public TakeMeHomeLocationListener(SettingsFragment.TakeMeHomeItem takeMeHomeItem) {
        this.owner = takeMeHomeItem;
    }

    @Override
    public final void deliver(String str, Bundle bundle) {
        SettingsFragment.TakeMeHomeItem takeMeHomeItem = this.owner;
        // The string under "LocationSearch.ResultLocation" is parsed into a location. The first
        // argument of deliver is not read.
        Location createLocation = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
        // A location of type 98 triggers a fresh last-location lookup. Any other result, including
        // null, is set directly at index 0.
        if (createLocation == null || createLocation.getType() != 98) {
            takeMeHomeItem.outer.homeAddressHelper.setLocation(createLocation, 0);
        } else {
            new LocationFinder(takeMeHomeItem.outer.requireContext(), takeMeHomeItem.outer.homeAddressHelper, 0).requestLastLocation();
        }
    }
}
