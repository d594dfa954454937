/*
 * Base for providers that turn a LiveData list of items into map data for each item. load
 * registers an observer that submits an ItemsUpdateTask to a single-thread executor for each new
 * list, so the differences against mapDataCache are computed one list at a time, in the order
 * submitted. clear reports the whole cache as removed, unregisters the observer and empties the
 * cache.
 */
package app.map.overlay3;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MapItemsProvider<BaseObjectType, MapDataType> implements DataLoader<MapDataType> {
    /**
     * Set by load and cleared by clear; update tasks check it before publishing. The abstract
     * isActive decides separately whether load observes at all.
     */
    public boolean active;
    public androidx.lifecycle.Observer<List<BaseObjectType>> itemsObserver;
    public Map<BaseObjectType, ? extends MapDataType> mapDataCache = kotlin.collections.MapsKt.emptyMap();
    /**
     * A single thread means no two update tasks read and replace mapDataCache at the same time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public kotlin.jvm.functions.Function1<? super Set<? extends MapDataType>, kotlin.Unit> onItemsRemoved;

    public abstract MapDataType createMapData(BaseObjectType item, Context context);

    public abstract LiveData<List<BaseObjectType>> getLiveData();

    public abstract boolean isActive();

    @Override
    public void clear() {
        // Setting this first makes tasks that are still pending skip publishing their results.
        this.active = false;
        kotlin.jvm.functions.Function1<? super Set<? extends MapDataType>, kotlin.Unit> function1 = this.onItemsRemoved;
        if (function1 != null) {
            function1.invoke(kotlin.collections.CollectionsKt.toSet(this.mapDataCache.values()));
        }
        androidx.lifecycle.Observer<List<BaseObjectType>> observer = this.itemsObserver;
        if (observer != null) {
            getLiveData().removeObserver(observer);
        }
        this.mapDataCache = kotlin.collections.MapsKt.emptyMap();
    }

    @Override
    public void load(final Context context, androidx.lifecycle.LifecycleOwner lifecycleOwner, final kotlin.jvm.functions.Function1<? super Set<? extends MapDataType>, kotlin.Unit> onItemsAdded, final kotlin.jvm.functions.Function1<? super Set<? extends MapDataType>, kotlin.Unit> onItemsRemoved) {
        this.active = true;
        this.onItemsRemoved = onItemsRemoved;
        // When isActive is false, load returns with active set but no observer registered, so a
        // later clear still reports the current cache as removed.
        if (!isActive()) {
            return;
        }
        androidx.lifecycle.Observer<List<BaseObjectType>> observer = new androidx.lifecycle.Observer<List<BaseObjectType>>() {
            @Override
            public final void onChanged(List<BaseObjectType> it) {
                ExecutorService executorService;
                executorService = MapItemsProvider.this.executor;
                executorService.submit(new ItemsUpdateTask(MapItemsProvider.this, it, context, onItemsAdded, onItemsRemoved));
            }
        };
        getLiveData().observe(lifecycleOwner, observer);
        this.itemsObserver = observer;
    }
}
