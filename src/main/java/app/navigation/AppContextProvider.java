/*
 * Gives one object through which callers reach the app state, the permission request host, the
 * activity, the screen navigator and a Context.
 */
package app.navigation;

import android.content.Context;

import app.permission.PermissionRequestHost;

public interface AppContextProvider {
    AppState getAppState();
    PermissionRequestHost getViewState();
    androidx.appcompat.app.AppCompatActivity getNavigation();
    ViewNavigator getScreenState();

    Context getContext();

}
