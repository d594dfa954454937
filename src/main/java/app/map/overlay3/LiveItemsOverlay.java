/*
 * Hands an existing LiveData list to the map unchanged. Each item is its own map data, so
 * createMapData returns its argument, and whether the overlay is active is fixed by the flag given
 * at construction.
 */
package app.map.overlay3;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.List;

public final class LiveItemsOverlay<T> extends MapItemsProvider<T, T> {
    public final LiveData<List<T>> liveItems;
    public final boolean enabled;

    public LiveItemsOverlay(LiveData<List<T>> liveData, boolean enabled) {
        this.liveItems = liveData;
        this.enabled = enabled;
    }

    @Override
    public LiveData<List<T>> getLiveData() {
        return this.liveItems;
    }

    @Override
    public boolean isActive() {
        return this.enabled;
    }

    @Override
    public T createMapData(T item, Context context) {
        return item;
    }
}
