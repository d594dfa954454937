/*
 * Applies a set of GeoJSON feature changes to a MapScreen's map component. With id 0 each feature
 * is added as map geometry, and with id 1 each is removed; any other id throws
 * NullPointerException. The method returns Unit.INSTANCE, which lets it serve as a Kotlin
 * one-argument function.
 */
package unnamed;

import app.data.push.GeoJsonFeature;

import de.talnolor.map.screen.MapScreen;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapGeometryListener extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int id;
    public final Object screen;

    public MapGeometryListener(int id, Object screen) {
        super(1);
        this.id = id;
        this.screen = screen;
    }

    @Override
    public final Unit invoke(Object obj) {
        int id = this.id;
        if (id == 0) {
            Set<? extends GeoJsonFeature> set = (Set) obj;
            Intrinsics.checkNotNullParameter(set, "addedGeometries");
            // An empty set makes no map calls and still returns Unit.INSTANCE.
            for (GeoJsonFeature feature : set) {
                ((MapScreen) this.screen).getMapComponent().addMapGeometry(feature);
            }
            return Unit.INSTANCE;
        } else if (id == 1) {
            Set<? extends GeoJsonFeature> set2 = (Set) obj;
            // A null set is rejected here under the name removedGeometries. The screen is cast
            // only inside the loop, so an empty set never touches it.
            Intrinsics.checkNotNullParameter(set2, "removedGeometries");
            for (GeoJsonFeature feature2 : set2) {
                ((MapScreen) this.screen).getMapComponent().removeMapGeometry(feature2);
            }
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
