/*
 * Applies a set of map data changes to a MapScreen's map component. With id 0 each element is
 * added, and with id 1 each is removed, one component call per element in the set's iteration
 * order. The screen is cast anew for every element, so it must be a MapScreen whenever the set is
 * non-empty. Any other id throws NullPointerException.
 */
package unnamed;

import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.data.MapData;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapDataListener extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int id;
    public final Object screen;

    public MapDataListener(int id, Object screen) {
        super(1);
        this.id = id;
        this.screen = screen;
    }

    @Override
    public final Unit invoke(Object obj) {
        int id = this.id;
        if (id == 0) {
            Set<? extends MapData> set = (Set) obj;
            // A null set fails here, reported under the name addedMapDataSet, before any map call
            // is made.
            Intrinsics.checkNotNullParameter(set, "addedMapDataSet");
            // An empty set makes no map calls and still returns Unit.INSTANCE.
            for (MapData data : set) {
                ((MapScreen) this.screen).getMapComponent().addMapData(data);
            }
            return Unit.INSTANCE;
        } else if (id == 1) {
            Set<? extends MapData> set2 = (Set) obj;
            Intrinsics.checkNotNullParameter(set2, "removedMapDataSet");
            for (MapData data2 : set2) {
                ((MapScreen) this.screen).getMapComponent().removeMapData(data2);
            }
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
