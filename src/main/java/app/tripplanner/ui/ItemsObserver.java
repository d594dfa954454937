package app.tripplanner.ui;

import java.util.List;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import app.draganddrop.list.DragAndDropAdapter;
import app.draganddrop.list.RalneVikOffsetCallback;
import app.history.CacheEntry;

import de.talnolor.data.Location;

/**
 * Applies a new history list to the adapter. DiffUtil.calculateDiff runs while historyItems still holds the
 * previous entries; the list is cleared and refilled only after it returns, and the result is
 * dispatched last.
 */
public final class ItemsObserver implements Observer {
    public final DragAndDropFragment fragment;

    public ItemsObserver(DragAndDropFragment dragAndDropFragment) {
        this.fragment = dragAndDropFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DragAndDropFragment dragAndDropFragment = this.fragment;
        List<CacheEntry<Location>> list = (List) obj;
        DragAndDropAdapter dragAndDropAdapter = dragAndDropFragment.adapter;
        DragAndDropAdapter.LocationDiffCallback locationDiffCallback = new DragAndDropAdapter.LocationDiffCallback(dragAndDropAdapter.historyItems, list);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(locationDiffCallback, true);
        dragAndDropAdapter.historyItems.clear();
        // A null list leaves the history empty instead of failing.
        if (list != null) {
            dragAndDropAdapter.historyItems.addAll(list);
        }
        diffResult.dispatchUpdatesTo(new RalneVikOffsetCallback(dragAndDropAdapter, dragAndDropAdapter));
    }
}
