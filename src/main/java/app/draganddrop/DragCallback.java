/*
 * Lets callers start, end, cancel or reset a drag and query its state.
 */
package app.draganddrop;

public interface DragCallback {
    void cancel();

    boolean isDragging();

    void onDragEnd();

    void onDragStart();

    void reset();
}
