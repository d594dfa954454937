/*
 * Forwards a TileUrlProvider to a MapScreen's map component: id 0 calls updateLayer and id 1 calls
 * removeLayer with it. Any other id throws NullPointerException. A null provider is rejected under
 * the name it before the screen is cast.
 */
package unnamed;

import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.TileUrlProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TileLayerListener extends Lambda implements Function1 {
    public final int id;
    public final Object screen;

    public TileLayerListener(int id, Object screen) {
        super(1);
        this.id = id;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object obj) {
        int id = this.id;
        if (id == 0) {
            TileUrlProvider tileUrlProvider = (TileUrlProvider) obj;
            Intrinsics.checkNotNullParameter(tileUrlProvider, "it");
            ((MapScreen) this.screen).getMapComponent().updateLayer(tileUrlProvider);
            return Unit.INSTANCE;
        } else if (id == 1) {
            TileUrlProvider tileUrlProvider2 = (TileUrlProvider) obj;
            Intrinsics.checkNotNullParameter(tileUrlProvider2, "it");
            ((MapScreen) this.screen).getMapComponent().removeLayer(tileUrlProvider2);
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
