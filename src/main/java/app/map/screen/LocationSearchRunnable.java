/*
 * Menu action body that asks the map screen's location search handler to show a new
 * LocationSearchConfig.
 */
package app.map.screen;

import app.nav.MapSelectionHandler;
import app.locationsearch.LocationSearchConfig;

import kotlin.jvm.internal.Intrinsics;

public final class LocationSearchRunnable implements Runnable {
    public final LocationSearchActionObserver owner;

    public LocationSearchRunnable(LocationSearchActionObserver locationSearchActionObserver) {
        this.owner = locationSearchActionObserver;
    }

    @Override
    public final void run() {
        MapSelectionHandler mapSelectionHandler = this.owner.mapScreen.locationSearch;
        if (mapSelectionHandler != null) {
            mapSelectionHandler.showMessage(new LocationSearchConfig(), null);
        } else {
            // An unset locationSearch raises Kotlin's uninitialized-property exception naming it,
            // so the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("locationSearch");
            throw null;
        }
    }
}
