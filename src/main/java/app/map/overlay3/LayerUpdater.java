package app.map.overlay3;

import androidx.arch.core.util.Function;

import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.component.MapComponent;

import kotlin.Unit;

/**
 * Redraws the tile layer on the map (the live map's network layer after its layers changed).
 */
public final class LayerUpdater implements Function<TileUrlProvider, Unit> {
    public final MapComponent mapComponent;

    public LayerUpdater(MapComponent mapComponent) {
        this.mapComponent = mapComponent;
    }

    @Override
    public Unit apply(TileUrlProvider provider) {
        mapComponent.updateLayer(provider);
        return Unit.INSTANCE;
    }
}
