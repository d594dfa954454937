package de.talnolor.app.menu.actions;

import app.nav.container.ScreenEntry;
import app.navigation.ViewNavigator;

/**
 * A menu item that shows a stack (the screens of a navigation action).
 */
public class ShowStackMenuAction extends SimpleMenuAction {

    public ShowStackMenuAction(final ViewNavigationProvider provider, final ScreenEntry stack, int titleResId, int iconResId) {
        super(new Runnable() {
            @Override
            public void run() {
                provider.getViewNavigation().pushScreen(stack);
            }
        }, titleResId);
        setTitleResId(titleResId);
        setIconResId(iconResId);
    }

    /**
     * Supplies the navigation the stack is shown in.
     */
    public interface ViewNavigationProvider {
        ViewNavigator getViewNavigation();
    }
}
