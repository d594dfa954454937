package app.wellalin.options;

import android.app.Activity;

import app.history.CacheManager;
import app.kernel.RequestParams;
import app.nav.EmptyMarker;
import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;
import app.stationtable.request.WellaLinConfig;
import app.stationtable.request.WellaLinRequest;
import app.talnolor.util.AboDatabase;

import de.talnolor.app.menu.navigationactions.StationTable;

/**
 * Opens the station board for a request from outside the station board screens (a widget, a shortcut,
 * a link, the history): the request becomes the station board request; executed with a location it
 * shows the board at once, else the request screen opens with it.
 */
public final class WellaLinNavigator implements EmptyMarker {
    public final Activity activity;
    public final ViewNavigator navigation;
    public final PermissionRequestHost permissionHost;

    public WellaLinNavigator(Activity activity, ViewNavigator navigation, PermissionRequestHost permissionHost) {
        this.activity = activity;
        this.navigation = navigation;
        this.permissionHost = permissionHost;
    }

    /**
     * Opens the board for a request taken from the history: with useCurrentParams the time and
     * direction of the current board request replace the request's own (as the connection history
     * does with the current connection request); with keepInHistory the request is kept in the
     * request history. Then as show.
     */
    public void openWellaLin(WellaLinConfig config, boolean execute, boolean keepInHistory, boolean useCurrentParams) {
        RequestParams current = WellaLinRequest.INSTANCE.getParams();
        if (useCurrentParams && current != null) {
            config.applyRequestTime(current.requestTime, false);
            config.departFlag = current.departFlag;
        }
        if (keepInHistory) {
            CacheManager.getRequestHistory().add(config);
        }
        show(config, execute);
    }

    public void show(WellaLinConfig config, boolean execute) {
        WellaLinRequest.INSTANCE.setParams(config);
        if (execute && config.startLocation != null) {
            navigation.replaceScreen(AboDatabase.openLocationScreenForRequest(activity, null, config), StationTable.INSTANCE, 7);
        } else {
            navigation.pushScreen(StationTable.INSTANCE);
        }
    }
}
