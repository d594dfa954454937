/*
 * Expands the map screen when a non-null LocationState arrives. A null value leaves the expanded
 * state unchanged rather than collapsing it.
 */
package app.map.expand;

import app.map.params.LocationState;

import de.talnolor.map.screen.MapScreen;

import java.util.Objects;

import androidx.lifecycle.Observer;

/**
 * Expands the map screen once a location state is set.
 */
public final class ShowMapObserver implements Observer {
    public final ExpandableMapScreen screen;

    public ShowMapObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        MapScreen mapScreen = this.screen;
        Objects.requireNonNull(mapScreen);
        if (((LocationState) obj) != null) {
            mapScreen.getViewModel().setExpanded(true);
        }
    }
}
