/*
 * Shows or hides the screen's search menu action to match each delivered Boolean. The value is
 * skipped while the menu action has not been created.
 */
package app.map.expand;

import app.ui.base.MenuAction;

import androidx.lifecycle.Observer;

/**
 * Updates the visibility of the searchIcon.
 */
public final class ViewVisibilityObserver implements Observer {
    public final ExpandableMapScreen screen;

    public ViewVisibilityObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandableMapScreen expandableMapScreen = this.screen;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        MenuAction menuAction = expandableMapScreen.searchAction;
        if (menuAction != null) {
            menuAction.setVisible(booleanValue);
        }
    }
}
