/*
 * Forwards each delivered Boolean to the input layout's setExpandingEnabled, which toggles whether
 * the map view can be expanded. Values arriving while the screen has no input layout yet are
 * dropped, not replayed later.
 */
package app.map.expand;

import de.talnolor.ui.view.RequestScreenMapInputLayout;

import androidx.lifecycle.Observer;

/**
 * Enables or disables the option to expand the map view
 */
public final class ExpandingObserver implements Observer {
    public final ExpandableMapScreen screen;

    public ExpandingObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandableMapScreen expandableMapScreen = this.screen;
        Boolean bool = (Boolean) obj;
        RequestScreenMapInputLayout requestScreenMapInputLayout = expandableMapScreen.inputLayout;
        if (requestScreenMapInputLayout != null) {
            requestScreenMapInputLayout.setExpandingEnabled(bool);
        }
    }
}
