/*
 * Hands each touch to the ExpandableMapScreen's gesture detector, reading the field on every
 * event, so a detector set after construction is still used.
 */
package app.map.expand;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events on the map view to the fragment's gesture detector.
 */
public final class MapTouchListener implements View.OnTouchListener {

    public final ExpandableMapScreen fragment;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GestureDetector gestureDetector = fragment.gestureDetector;
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so the view goes on to handle it itself.
        return false;
    }

    public MapTouchListener(ExpandableMapScreen fragment) {
        this.fragment = fragment;
    }
}
