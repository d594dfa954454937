package app.map.overlay3;

import androidx.arch.core.util.Function;

import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.component.MapComponent;

import kotlin.Unit;

/**
 * Takes the tile layer off the map (the live map's network layer once it has nothing to show).
 */
public final class LayerRemover implements Function<TileUrlProvider, Unit> {
    public final MapComponent mapComponent;

    public LayerRemover(MapComponent mapComponent) {
        this.mapComponent = mapComponent;
    }

    @Override
    public Unit apply(TileUrlProvider provider) {
        mapComponent.removeLayer(provider);
        return Unit.INSTANCE;
    }
}
