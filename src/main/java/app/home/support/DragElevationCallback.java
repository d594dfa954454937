/*
 * Drives drag reordering in the home screen editor list. Dragging a row moves it through
 * HomeEditorAdapter, and the dragged module row is lifted to a higher elevation while the finger
 * holds it.
 */
package app.home.support;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.HomeEditorAdapter;
import app.home.module.EditorItemViewHolder;

import de.talnolor.R;


import androidx.recyclerview.widget.ItemTouchHelper;

public class DragElevationCallback extends ItemTouchHelper.SimpleCallback {
    public HomeEditorAdapter dragListener;
    public int draggedElevation;
    public int restingElevation;

    public DragElevationCallback(Context context) {
        // Drag directions 3 are ItemTouchHelper.UP plus DOWN, and 0 disables swiping. Both
        // elevations are read once, as pixel offsets of the card and high elevation dimensions.
        super(3, 0);
        this.restingElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_cards);
        this.draggedElevation = context.getResources().getDimensionPixelOffset(R.dimen.haf_material_elevation_high);
    }

    /**
     * A dragged row moves in the editor's lists as it passes others.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // dragListener must be set before a drag starts; returning true tells ItemTouchHelper the
        // move happened.
        dragListener.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Rows are dragged, never swiped away.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        EditorItemViewHolder editorItemViewHolder = (EditorItemViewHolder) viewHolder;
        // Once the finger lifts, isCurrentlyActive is false and the row drops back to resting
        // elevation while it settles; the cast needs every holder to be an EditorItemViewHolder.
        float elevation = this.restingElevation;
        if (isCurrentlyActive) {
            elevation = this.draggedElevation;
        }
        View view = editorItemViewHolder.moduleItem;
        view.setElevation(elevation);
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
