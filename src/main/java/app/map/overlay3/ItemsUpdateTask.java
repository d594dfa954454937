/*
 * Computes, off the UI thread, how a new item list differs from the provider's cached map data. It
 * reuses or creates data for each item, finds removed and added entries, initializes the new ones,
 * then replaces the cache and posts an ItemsNotifyTask.
 */
package app.map.overlay3;

import android.content.Context;

import app.core.map.item.Initializable;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.utils.AppUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ItemsUpdateTask implements Runnable {
    public final Context context;
    public final List items;
    public final MapItemsProvider provider;
    public final kotlin.jvm.functions.Function1 onItemsAdded;
    public final kotlin.jvm.functions.Function1 onItemsRemoved;

    public ItemsUpdateTask(MapItemsProvider provider, List items, Context context, kotlin.jvm.functions.Function1 onItemsAdded, kotlin.jvm.functions.Function1 onItemsRemoved) {
        this.provider = provider;
        this.items = items;
        this.context = context;
        this.onItemsAdded = onItemsAdded;
        this.onItemsRemoved = onItemsRemoved;
    }

    @Override
    public final void run() {
        MapItemsProvider provider = this.provider;
        Iterable items = this.items;
        int capacity = CoroutineUtils.mapCapacity(CoroutineUtils.collectionSizeOrDefault(items, 10));
        // The initial capacity is at least 16 whatever size hint the list gives.
        LinkedHashMap newItems = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        // reuse cached map data, create it only for unknown items
        for (Object item : items) {
            // Lookup uses the items' equals and hashCode, so equal items share cached data; a
            // repeated item in the list keeps a single entry.
            Object mapData = provider.mapDataCache.get(item);
            if (mapData == null) {
                mapData = provider.createMapData(item, this.context);
            }
            newItems.put(item, mapData);
        }
        // Removed entries are those cached but absent from the new list.
        Map removedItems = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) provider.mapDataCache.entrySet()) {
            if (!newItems.containsKey(entry.getKey())) {
                removedItems.put(entry.getKey(), entry.getValue());
            }
        }
        LinkedHashMap addedItems = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) newItems.entrySet()) {
            if (!provider.mapDataCache.containsKey(entry.getKey())) {
                addedItems.put(entry.getKey(), entry.getValue());
            }
        }
        // Only new data is initialized, and this happens before any listener sees it.
        for (Object value : addedItems.values()) {
            if (value instanceof Initializable) {
                ((Initializable) value).initialize();
            }
        }
        // If the provider was cleared meanwhile, the cache is not replaced and nothing is
        // reported, so the data created here is discarded.
        if (provider.active) {
            provider.mapDataCache = newItems;
            AppUtils.runOnUiThread(new ItemsNotifyTask(provider, this.onItemsRemoved, removedItems, this.onItemsAdded, addedItems));
        }
    }
}
