package app.map.expand;

import app.core.mapview.wrapper.FlyoutState;

import java.util.Objects;

import androidx.lifecycle.Observer;

/**
 * Observer that collapses this map screen if the value is null while the search icon is shown.
 */
public final class CloseOnEmptyObserver implements Observer {
    public final ExpandableMapScreen screen;

    public CloseOnEmptyObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandableMapScreen expandableMapScreen = this.screen;
        Objects.requireNonNull(expandableMapScreen);
        // Collapses only when the flyout is cleared while a search icon is shown. A non-null
        // flyout, or no icon, leaves the state as it is.
        if (((FlyoutState) obj) == null && expandableMapScreen.hasSearchIcon) {
            expandableMapScreen.getViewModel().setExpanded(false);
        }
    }
}
