/*
 * Starts a connection search by handing the request params and configuration to a
 * ScreenSelectorBuilder and showing the resulting screen in the stored navigation without making
 * it the top screen.
 */
package app.connection.search;

import app.conn.search.ConnectionRequestParams;
import app.nav.EmptyTag;
import app.navigation.ViewNavigator;

import kotlin.jvm.internal.Intrinsics;

public final class SearchLauncher implements EmptyTag {
    public final ViewNavigator viewNavigation;

    public SearchLauncher(ViewNavigator screenNavigation) {
        Intrinsics.checkNotNullParameter(screenNavigation, "viewNavigation");
        this.viewNavigation = screenNavigation;
    }

    public void start(ConnectionRequestParams connectionRequestParams, SearchConfiguration searchConfiguration) {
        Intrinsics.checkNotNullParameter(connectionRequestParams, "requestParams");
        Intrinsics.checkNotNullParameter(searchConfiguration, "configuration");
        ScreenSelector.ScreenSelectorBuilder screenSelectorBuilder = new ScreenSelector.ScreenSelectorBuilder(searchConfiguration);
        // Setting the params makes createScreen add them to the request history and the dispatcher
        // before the screen is built.
        screenSelectorBuilder.requestParams = connectionRequestParams;
        screenSelectorBuilder.showInNavigation(this.viewNavigation, false);
    }
}
