package app.tripplanner.ui;

import java.util.List;

import r.p.g0;
import r.t.a.q_2;

import app.draganddrop.list.DragAndDropAdapter;
import app.draganddrop.list.CurrentPositionOffsetCallback;

import de.talnolor.data.ralnevik.RalneVikItem;

/**
 * Applies new Take-Me-There items to the adapter in the same order as ItemsObserver. The old
 * contents are still in place when q_2.a runs, and a null list ends up as an empty one.
 */
public final class FavoritesObserver implements g0 {
    public final DragAndDropFragment fragment;

    public FavoritesObserver(DragAndDropFragment dragAndDropFragment) {
        this.fragment = dragAndDropFragment;
    }

    @Override
    public final void a(Object obj) {
        DragAndDropFragment dragAndDropFragment = this.fragment;
        List<RalneVikItem> list = (List) obj;
        DragAndDropAdapter dragAndDropAdapter = dragAndDropFragment.adapter;
        DragAndDropAdapter.RalneVikDiffCallback ralneVikDiffCallback = new DragAndDropAdapter.RalneVikDiffCallback(dragAndDropAdapter.ralneVikItems, list);
        q_2.d diffResult = q_2.a(ralneVikDiffCallback, true);
        dragAndDropAdapter.ralneVikItems.clear();
        if (list != null) {
            dragAndDropAdapter.ralneVikItems.addAll(list);
        }
        diffResult.a(new CurrentPositionOffsetCallback(dragAndDropAdapter, dragAndDropAdapter));
    }
}
