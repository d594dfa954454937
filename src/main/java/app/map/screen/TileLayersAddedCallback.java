/*
 * Callback that adds each tile URL provider in the given set as a layer on the map screen's map
 * component, in the set's iteration order. An empty set changes nothing, and a null set is
 * rejected with an exception before any layer is added.
 */
package app.map.screen;

import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.TileUrlProvider;

import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TileLayersAddedCallback extends Lambda<Unit> implements Function1<Set<? extends TileUrlProvider>, Unit> {
    public final MapScreen mapScreen;

    public TileLayersAddedCallback(MapScreen mapScreen) {
        super(1);
        this.mapScreen = mapScreen;
    }

    @Override
    public Unit invoke(Set<? extends TileUrlProvider> providers) {
        Intrinsics.checkNotNullParameter(providers, "providers");
        Iterator<? extends TileUrlProvider> it = providers.iterator();
        while (it.hasNext()) {
            this.mapScreen.getMapComponent().addLayer(it.next());
        }
        return Unit.INSTANCE;
    }
}
