/*
 * Click handler that opens the screen selector in navigation: it builds a fresh
 * ScreenSelectorBuilder for the ViewNavigator given at construction and passes false. The clicked
 * view is ignored.
 */
package app.history.ui;

import android.view.View;

import app.navigation.ViewNavigator;
import app.connection.search.ScreenSelector;

public final class NavigationClickListener implements View.OnClickListener {
    public final ViewNavigator target;

    public NavigationClickListener(ViewNavigator screenNavigation2) {
        this.target = screenNavigation2;
    }

    @Override
    public final void onClick(View view) {
        ViewNavigator screenNavigation2 = this.target;
        new ScreenSelector.ScreenSelectorBuilder().showInNavigation(screenNavigation2, false);
    }
}
