/*
 * Stores each delivered SwipeGestureDetector on the expandable map screen and replaces the
 * previous one, including with null.
 */
package app.map.expand;

import app.display.SwipeGestureDetector;

import androidx.lifecycle.Observer;

/**
 * Simply updates the gesture detector.
 */
public final class MapStateObserver implements Observer {
    public final ExpandableMapScreen screen;

    public MapStateObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        this.screen.gestureDetector = (SwipeGestureDetector) obj;
    }
}
