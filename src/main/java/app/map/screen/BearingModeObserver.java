/*
 * LiveData observer that passes each emitted bearing update mode straight to the map component of
 * the map screen it was built with.
 */
package app.map.screen;

import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.component.BearingUpdateMode;

import androidx.lifecycle.Observer;

public final class BearingModeObserver<T> implements Observer<BearingUpdateMode> {
    public final MapScreen mapScreen;

    public BearingModeObserver(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public void onChanged(BearingUpdateMode bearingUpdateMode) {
        this.mapScreen.getMapComponent().setBearingUpdateMode(bearingUpdateMode);
    }
}
