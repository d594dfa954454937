/*
 * Bundles an expandable map screen with a MapViewModel so both travel as one argument; both are
 * null-checked on construction.
 */
package app.map.params;

import app.map.expand.ExpandableMapScreen;

import de.talnolor.map.viewmodel.MapViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class MapScreenContext {

    public final ExpandableMapScreen mapScreen;

    public final MapViewModel mapViewModel;

    public MapScreenContext(ExpandableMapScreen mapScreen, MapViewModel mapViewModel) {
        Intrinsics.checkNotNullParameter(mapScreen, "mapScreen");
        Intrinsics.checkNotNullParameter(mapViewModel, "mapViewModel");

        this.mapScreen = mapScreen;
        this.mapViewModel = mapViewModel;
    }

}
