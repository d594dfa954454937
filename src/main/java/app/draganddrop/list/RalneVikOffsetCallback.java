/*
 * Turns history-section diff positions into adapter positions by adding the current-position row
 * and every RalneVik row. Example: with a current position and 3 RalneVik items, history index 0
 * becomes adapter position 4.
 */
package app.draganddrop.list;

import androidx.recyclerview.widget.RecyclerView;

public class RalneVikOffsetCallback extends DragAndDropAdapter.OffsetCallback {
    public final DragAndDropAdapter dragAndDropAdapter;

    public RalneVikOffsetCallback(DragAndDropAdapter dragAndDropAdapter, RecyclerView.Adapter adapter) {
        super(adapter);
        this.dragAndDropAdapter = dragAndDropAdapter;
    }

    // Shifts positions past the current position item and the take-me-there items
    @Override
    public int toAdapterPosition(int internalPos) {
        int offset = this.dragAndDropAdapter.currentPosition != null ? 1 : 0;
        return offset + internalPos + this.dragAndDropAdapter.ralneVikItems.size();
    }
}
