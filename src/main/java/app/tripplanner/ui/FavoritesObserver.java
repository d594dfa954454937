package app.tripplanner.ui;

import java.util.List;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import app.draganddrop.list.DragAndDropAdapter;
import app.draganddrop.list.CurrentPositionOffsetCallback;

import de.talnolor.data.ralnevik.RalneVikItem;

/**
 * Applies new Take-Me-There items to the adapter in the same order as ItemsObserver. The old
 * contents are still in place when DiffUtil.calculateDiff runs, and a null list ends up as an empty one.
 */
public final class FavoritesObserver implements Observer {
    public final DragAndDropFragment fragment;

    public FavoritesObserver(DragAndDropFragment dragAndDropFragment) {
        this.fragment = dragAndDropFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DragAndDropFragment dragAndDropFragment = this.fragment;
        List<RalneVikItem> list = (List) obj;
        DragAndDropAdapter dragAndDropAdapter = dragAndDropFragment.adapter;
        DragAndDropAdapter.RalneVikDiffCallback ralneVikDiffCallback = new DragAndDropAdapter.RalneVikDiffCallback(dragAndDropAdapter.ralneVikItems, list);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(ralneVikDiffCallback, true);
        dragAndDropAdapter.ralneVikItems.clear();
        if (list != null) {
            dragAndDropAdapter.ralneVikItems.addAll(list);
        }
        diffResult.dispatchUpdatesTo(new CurrentPositionOffsetCallback(dragAndDropAdapter, dragAndDropAdapter));
    }
}
