/*
 * Applies a finished station load to the map list fragment's adapter, notifies it, and then queues
 * a view refresh with loading off.
 */
package app.map.expand;

import de.talnolor.utils.AppUtils;

import java.util.Objects;
import java.util.Vector;

public final class UpdateListRunnable implements Runnable {

    public final MapListFragment.LoadCallback loadCallback;
    public final Vector items;

    public UpdateListRunnable(MapListFragment.LoadCallback loadCallback, Vector vector) {
        this.loadCallback = loadCallback;
        this.items = vector;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MapListFragment.LoadCallback loadCallback = this.loadCallback;
        Vector vector = this.items;
        MapListFragment.StationAdapter stationAdapter = loadCallback.fragment.adapter;
        // Null means no results. The existing list is emptied in place, while a non-null vector
        // becomes the adapter's list itself.
        if (vector == null) {
            stationAdapter.items.clear();
        } else {
            stationAdapter.items = vector;
        }
        loadCallback.fragment.adapter.notifyDataSetChanged();
        MapListFragment mapListFragment = loadCallback.fragment;
        Objects.requireNonNull(mapListFragment);
        AppUtils.runOnUiThread(new UpdateListViewRunnable(mapListFragment, false));
    }
}
