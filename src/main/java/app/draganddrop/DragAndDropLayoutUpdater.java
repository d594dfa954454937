/*
 * Runnable that brings the drag-and-drop layout in line with its dragging flag by reading and
 * writing the layout's public fields directly. It acts on the flag's value at the time it runs.
 * While dragging, it attaches the overlay and indicator views and makes them visible but
 * transparent. Otherwise it clears all drag state and hides both views. Afterwards it toggles the
 * hint view in mode 3 and requests a redraw.
 */
package app.draganddrop;

import android.view.View;
import de.talnolor.ui.draganddrop.DragAndDropLayout;

public class DragAndDropLayoutUpdater implements Runnable {
    public final DragAndDropLayout layout;

    public DragAndDropLayoutUpdater(DragAndDropLayout dragAndDropLayout) {
        this.layout = dragAndDropLayout;
    }

    @Override
    public void run() {
        if (this.layout.dragging) {
            // The -1 check stops a second addView of the same child, which would throw because the
            // view already has a parent.
            if (this.layout.indexOfChild(this.layout.dropOverlayView) == -1) {
                this.layout.addView(this.layout.dropOverlayView);
            }
            if (this.layout.indexOfChild(this.layout.dropIndicatorView) == -1) {
                this.layout.addView(this.layout.dropIndicatorView);
            }
            this.layout.dropOverlayView.setVisibility(View.VISIBLE);
            this.layout.dropIndicatorView.setVisibility(View.VISIBLE);
            this.layout.dropOverlayView.setAlpha(0.0f);
            this.layout.dropIndicatorView.setAlpha(0.0f);
        } else {
            // Drag ended: clear all drag coordinates and references
            this.layout.dragOffsetX = 0.0f;
            this.layout.dragLastY = 0.0f;
            this.layout.dragDeltaX = 0.0f;
            this.layout.dragOffsetY = 0.0f;
            this.layout.dragStartX = 0.0f;
            this.layout.dragStartY = 0.0f;
            this.layout.dragLastX = 0.0f;
            this.layout.dragDeltaY = 0.0f;
            this.layout.draggedView = null;
            this.layout.draggedItem = null;
            this.layout.hoveredView = null;
            this.layout.hoveredItem = null;
            this.layout.dropOverlayView.setVisibility(View.GONE);
            this.layout.dropIndicatorView.setVisibility(View.GONE);
        }
        if (this.layout.mode == 3) {
            this.layout.dragHintView.setVisibility(this.layout.dragging ? View.VISIBLE : View.GONE);
        }
        this.layout.invalidate();
    }
}
