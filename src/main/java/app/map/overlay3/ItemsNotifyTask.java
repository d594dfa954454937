/*
 * Delivers one batch of map-data changes on the thread that runs it: first the removed values,
 * then the added values, each as a set. A batch computed before clear() is dropped, because the
 * provider's active flag is checked when the task runs.
 */
package app.map.overlay3;

import java.util.Map;

public final class ItemsNotifyTask implements Runnable {
    public final MapItemsProvider provider;
    public final kotlin.jvm.functions.Function1 onItemsRemoved;
    public final Map removedItems;
    public final kotlin.jvm.functions.Function1 onItemsAdded;
    public final Map addedItems;

    @Override
    public final void run() {
        MapItemsProvider mapItemsProvider = this.provider;
        // If inactive, neither callback runs, not even with an empty set.
        if (mapItemsProvider.active) {
            this.onItemsRemoved.invoke(kotlin.collections.CollectionsKt.toSet(this.removedItems.values()));
            this.onItemsAdded.invoke(kotlin.collections.CollectionsKt.toSet(this.addedItems.values()));
        }
    }

    public ItemsNotifyTask(MapItemsProvider provider, kotlin.jvm.functions.Function1 onItemsRemoved, Map removedItems, kotlin.jvm.functions.Function1 onItemsAdded, Map addedItems) {
        this.provider = provider;
        this.onItemsRemoved = onItemsRemoved;
        this.removedItems = removedItems;
        this.onItemsAdded = onItemsAdded;
        this.addedItems = addedItems;
    }
}
