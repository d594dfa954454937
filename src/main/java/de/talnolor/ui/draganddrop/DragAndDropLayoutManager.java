package de.talnolor.ui.draganddrop;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items of a drag-and-drop list out in a grid of the given number of columns. While
 * dragEnabled is set a finger moving over the grid drags an item (DragAndDropLayout picks up the
 * tagged views), so the grid does not scroll then.
 */
public class DragAndDropLayoutManager extends GridLayoutManager {
    public final RecyclerView recyclerView;
    public boolean dragEnabled = true;

    public DragAndDropLayoutManager(Context context, RecyclerView recyclerView, int spanCount) {
        super(context, spanCount);
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean canScrollVertically() {
        return !dragEnabled && super.canScrollVertically();
    }
}
