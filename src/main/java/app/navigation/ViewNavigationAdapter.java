/*
 * Gives the stack menu action access to the main activity's navigation, reading the activity's
 * navigation field on each call rather than caching it.
 */
package app.navigation;

import de.talnolor.app.menu.actions.ShowStackMenuAction;

public final class ViewNavigationAdapter implements ShowStackMenuAction.ViewNavigationProvider {
    public final MainBaseActivity activity;

    public ViewNavigationAdapter(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override // de.talnolor.app.menu.actions.ShowStackMenuAction.ViewNavigationProvider
    public final ViewNavigator getViewNavigation() {
        return this.activity.navigation;
    }
}
