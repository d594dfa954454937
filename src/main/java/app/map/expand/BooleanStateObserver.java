/*
 * Copies each Boolean delivered by the observed value into the screen's hasSearchIcon flag, which
 * CloseOnEmptyObserver reads; the value must be non-null, since it is unboxed.
 */
package app.map.expand;

import androidx.lifecycle.Observer;

/**
 * Simply updates the hasSearchIcon property.
 */
public final class BooleanStateObserver implements Observer {
    public final ExpandableMapScreen screen;

    public BooleanStateObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        this.screen.hasSearchIcon = ((Boolean) obj).booleanValue();
    }
}
