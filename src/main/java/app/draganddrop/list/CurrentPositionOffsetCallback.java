/*
 * Turns positions from a RalneVik-section diff into adapter positions, adding one when a
 * current-position row occupies position 0.
 */
package app.draganddrop.list;

import androidx.recyclerview.widget.RecyclerView;

public class CurrentPositionOffsetCallback extends DragAndDropAdapter.OffsetCallback {
    public final DragAndDropAdapter dragAndDropAdapter;

    public CurrentPositionOffsetCallback(DragAndDropAdapter dragAndDropAdapter, RecyclerView.Adapter adapter) {
        super(adapter);
        this.dragAndDropAdapter = dragAndDropAdapter;
    }

    // Shifts positions past the current position item
    @Override
    public int toAdapterPosition(int internalPos) {
        // Example: with currentPosition set, index 2 becomes adapter position 3; with it null the
        // index is unchanged.
        return internalPos + (this.dragAndDropAdapter.currentPosition != null ? 1 : 0);
    }
}
