package app.ralnevik.ui;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;

import de.talnolor.data.Location;

/**
 * Hands the location that a location search or verification returns for the editor's location
 * request to the editor's refining listener (the current position is looked up, a location that
 * needs refining is verified first, any other becomes the item's place).
 */
public final class LocationResultListener implements BundleCallback {
    public final RalneVikEditor editor;

    public LocationResultListener(RalneVikEditor editor) {
        this.editor = editor;
    }

    @Override
    public void deliver(String requestKey, Bundle bundle) {
        Location location = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
        editor.new LocationRefineListener().setLocation(location, bundle.getInt("LocationSearch.ResultId", 0));
    }
}
