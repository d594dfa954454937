/*
 * Zero-argument callback that zooms the map view model to the state's location, passing the
 * state's visible flag, but only when the state is marked selected.
 */
package app.map.screen;

import app.map.params.LocationState;

import de.talnolor.map.screen.MapScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplyPendingViewportLambda extends Lambda<Unit> implements Function0<Unit> {
    public final LocationState state;
    public final MapScreen screen;

    public ApplyPendingViewportLambda(LocationState locationState, MapScreen mapScreen, LocationState locationState2) {
        super(0);
        this.state = locationState;
        this.screen = mapScreen;
    }

    @Override
    public Unit invoke() {
        if (this.state.selected) {
            LocationState locationState = this.state;
            this.screen.getMapViewModel().zoomToLocation(locationState.location, locationState.visible);
        }
        // The flag is cleared on every call, so a second call does nothing until something sets
        // the flag again.
        this.state.selected = false;
        return Unit.INSTANCE;
    }
}
