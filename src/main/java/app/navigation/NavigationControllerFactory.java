/*
 * Builds three navigation-related controllers for an activity, each returned under a narrow
 * interface type while the object is a concrete class. The constructor accepts the application
 * context but stores nothing.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;

import app.nav.EmptyMarker;
import app.nav.EmptyTag;
import app.nav.ExternalLinkProvider;
import app.nav.ExternalLinkProviderImpl;
import app.core.controller.ControllerFactory;
import app.connection.search.SearchLauncher;
import app.permission.PermissionRequestHost;
import app.wellalin.options.WellaLinNavigator;

public final class NavigationControllerFactory implements ControllerFactory {
    public NavigationControllerFactory(Context applicationContext) {
    }

    /**
     * The permission controller is a WellaLinNavigator, exposed only as EmptyMarker.
     */
    public EmptyMarker createPermissionController(Activity activity, ViewNavigator viewNavigation, PermissionRequestHost permissionRequestHandler) {
        return new WellaLinNavigator(activity, viewNavigation, permissionRequestHandler);
    }

    /**
     * Returns a new provider bound to the given activity and navigator on each call; nothing is
     * cached between calls.
     */
    public ExternalLinkProvider createNavigationController(Activity activity, ViewNavigator viewNavigation) {
        return new ExternalLinkProviderImpl(activity, viewNavigation);
    }

    /**
     * The map controller is a SearchLauncher, exposed only as EmptyTag.
     */
    public EmptyTag createMapController(ViewNavigator viewNavigation) {
        return new SearchLauncher(viewNavigation);
    }
}
