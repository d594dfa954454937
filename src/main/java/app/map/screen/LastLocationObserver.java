/*
 * Observer that stores each emitted MapSettings on the map screen and then calls setupMap. Because
 * the assignment comes first, the screen's settings field already holds the new object while
 * setupMap runs.
 */
package app.map.screen;

import app.map.overlay2.MapSettings;

import de.talnolor.map.screen.MapScreen;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class LastLocationObserver<T> implements Observer<MapSettings> {
    public final MapScreen mapScreen;

    public LastLocationObserver(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public void onChanged(MapSettings mapSettings) {
        MapScreen mapScreen = this.mapScreen;
        Intrinsics.checkNotNullExpressionValue(mapSettings, "it");
        mapScreen.settings = mapSettings;
        this.mapScreen.setupMap();
    }
}
