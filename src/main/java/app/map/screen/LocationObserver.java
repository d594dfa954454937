package app.map.screen;

import app.map.overlay2.MapSettings;

import de.talnolor.map.screen.MapScreen;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores new map settings on the screen, then rebuilds the map with them.
 */
public final class LocationObserver<T> implements Observer<MapSettings> {
    public final MapScreen mapScreen;

    public LocationObserver(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public void onChanged(MapSettings mapSettings) {
        MapScreen mapScreen = this.mapScreen;
        // Throws if the settings are null, before the screen is touched.
        Intrinsics.checkNotNullExpressionValue(mapSettings, "it");
        mapScreen.settings = mapSettings;
        this.mapScreen.showMap();
    }
}
