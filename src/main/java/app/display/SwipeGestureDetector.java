/*
 * Extends GestureDetector so a map panel snaps open or closed when a drag ends. The listener must
 * be a MapPanelDragListener, since it is cast on cancel and up events. Scroll callbacks set
 * scrolling, flung and scrollOffset on that listener, and this class reads them after the base
 * detector has handled the event.
 */
package app.display;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.map.panel.MapPanelDragListener;

public class SwipeGestureDetector extends GestureDetector {

    public final GestureListener listener;

    public SwipeGestureDetector(Context context, GestureListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventHandled = super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            MapPanelDragListener sl = (MapPanelDragListener) listener;
            if (sl.scrolling) {
                sl.setPanelExpanded(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            MapPanelDragListener sl = (MapPanelDragListener) listener;
            sl.scrolling = false;

            if (!sl.flung) {
                // Drags upward by more than half the panel height expand it. For example, with a
                // height of 400 and a scrollOffset of -250, 250 > 200, so the panel expands. A
                // fling skips this and leaves the decision to the fling handling.
                sl.setPanelExpanded(-sl.scrollOffset > sl.panelView.getHeight() / 2);
            }

            return eventHandled ? true : false;
        }
        return eventHandled;
    }

    /**
     * Gesture listener to use
     */
    public interface GestureListener extends OnGestureListener {
    }

    public static class SimpleGestureListener extends SimpleOnGestureListener implements GestureListener {
    }
}
