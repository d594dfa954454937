package app.tasks;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;

import app.conn.search.ConnectionRequestParams;
import app.connection.search.ScreenSelector.ScreenSelectorBuilder;
import app.core.navigation.NavigationHolder;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.kernel.RequestCallback;
import app.kernel.RequestStatus;
import app.net.NetworkSessionFactory;
import app.stationtable.request.WellaLinConfig;
import app.navigation.AppContextProvider;
import app.navigation.NavigationControllerFactory;
import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;
import app.wellalin.options.WellaLinNavigator;

import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the links the main activity opens (inter-app links and universal links): parses the link's
 * query parameters and opens what they ask for - a trip search, a station board, the map or a ticket
 * screen.
 */
public abstract class LinkHandler {

    public final ComponentActivity activity;
    public final Context context;
    public final AppContextProvider appContext;
    public final PermissionRequestHost permissionRequestHost;
    public final Uri uri;
    public final ViewNavigator navigation;
    /**
     * The progress dialog of a connection being reconstructed (set by ShowDialogRunnable on the UI
     * thread, dismissed when the connection is shown or its request failed).
     */
    public AlertDialog dialog;

    public LinkHandler(ComponentActivity activity, AppContextProvider appContext, PermissionRequestHost permissionRequestHost, Uri uri) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.appContext = appContext;
        this.permissionRequestHost = permissionRequestHost;
        this.uri = uri;
        this.navigation = appContext.getScreenState();
    }

    /**
     * @return true if the link was handled
     */
    public final boolean handle() {
        return handleLink();
    }

    public abstract boolean handleLink();

    /**
     * Name of the link parameter that holds the products to search with.
     */
    public abstract String getProductType();

    /**
     * The link's query parameters; a parameter given twice keeps its first value.
     */
    public static HashMap<String, String> parseParameters(Uri uri) {
        HashMap<String, String> parameters = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }

    /**
     * "date" (yyyy-MM-dd or yyyyMMdd) with an optional "time" (HH:mm); null when absent or unreadable.
     */
    public CalendarDate parseDate(Map<String, String> params) {
        String date = params.get("date");
        if (date == null) {
            return null;
        }
        String time = params.get("time");
        try {
            return CalendarDate.parseIso8601(time != null ? date + "T" + time : date);
        } catch (RuntimeException e) {
            Log.w("LinkHandler", "Unreadable date in link: " + date + " " + time);
            return null;
        }
    }

    /**
     * The location a link names: a station by its name ("station"), or a coordinate ("lat"/"lon" in
     * degrees); null when the link names none.
     */
    public Location resolveLocation(Map<String, String> params) {
        if (params.containsKey("station")) {
            Location station = new Location(params.get("station"));
            station.setType(Location.TYP_STATION);
            station.setRefine(true);
            return station;
        }
        if (params.containsKey("lat") && params.containsKey("lon")) {
            try {
                int lat = (int) (Double.parseDouble(params.get("lat")) * 1E6);
                int lon = (int) (Double.parseDouble(params.get("lon")) * 1E6);
                Location coordinate = new Location(params.containsKey("name") ? params.get("name") : "", lon, lat);
                coordinate.setType(Location.TYP_COORDINATE);
                return coordinate;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Opens the trip planner for the link's trip: start, destination and via are the given locations
     * or, where null, the names in "S", "Z" and "V"; the search runs at once when start and
     * destination are known.
     */
    public void dispatchRequest(Map<String, String> params, Location start, Location destination, Location[] via) {
        if (start == null) {
            start = namedLocation(params.get("S"));
        }
        if (destination == null) {
            destination = namedLocation(params.get("Z"));
        }
        if (via == null && params.containsKey("V")) {
            via = new Location[]{namedLocation(params.get("V"))};
        }
        CalendarDate date = parseDate(params);
        ConnectionRequestParams request = new ConnectionRequestParams(start, destination,
                date != null ? date : new CalendarDate(), !"arrival".equals(params.get("timeSel")));
        if (via != null) {
            request.setVias(via);
        }
        ScreenSelectorBuilder selectorBuilder = new ScreenSelectorBuilder();
        selectorBuilder.requestParams = request;
        selectorBuilder.configuration.enabled = start != null && destination != null;
        selectorBuilder.showInNavigation(navigation, false);
    }

    private static Location namedLocation(String name) {
        if (name == null) {
            return null;
        }
        Location location = new Location(name);
        location.setRefine(true);
        return location;
    }

    /**
     * Opens a connection from its reconstruction context ("ctx").
     */
    public boolean handleRecon(String method, Map<String, String> params) {
        String context = params.get("ctx");
        if (context == null) {
            Log.w("LinkHandler", "Link without reconstruction context (" + method + ")");
            return false;
        }
        ConnectionRequestParams request = ConnectionRequestParams.fromReconstructionKey(context);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                .setMessage(R.string.haf_descr_conn_loading)
                .setCancelable(false);
        AppUtils.runOnUiThread(new ShowDialogRunnable(this, dialogBuilder));
        new Thread(new ResolveLocationRunnable(this, request, NetworkSessionFactory.createNetworkSession(this.context))).start();
        return true;
    }

    /**
     * Ends a failed reconstruction: the progress dialog goes and the request's error is shown.
     */
    public class ResultCallback implements RequestCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(final RequestStatus status) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    CoroutineUtils.showToast(context, CoroutineUtils.getErrorMessage(context, status), 1);
                }
            });
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Shows the map (the mobility map, else the live map).
     */
    public boolean handleMap(Map<String, String> params) {
        NavigationAction map = NavigationActionProvider.getAction("mobilitymap");
        if (map == null) {
            map = NavigationActionProvider.getAction("livemap");
        }
        if (map == null) {
            return false;
        }
        map.execute(activity, navigation);
        return true;
    }

    /**
     * Opens the station board for the link's location and searches at once.
     */
    public boolean handleAsync(HashMap<String, String> params) {
        Location location = resolveLocation(params);
        if (location == null) {
            return false;
        }
        pickLocation(params, location);
        return true;
    }

    /**
     * Opens the station board for the chosen location, at the link's date when the link has one
     * (params may be null), and searches at once.
     */
    public void pickLocation(Map<String, String> params, Location location) {
        WellaLinConfig request = new WellaLinConfig();
        request.startLocation = location;
        CalendarDate date = params != null ? parseDate(params) : null;
        if (date != null) {
            request.setRequestTime(date, false);
        }
        final WellaLinNavigator navigator = (WellaLinNavigator) ((NavigationControllerFactory) NavigationHolder.controller)
                .createPermissionController(activity, navigation, permissionRequestHost);
        final WellaLinConfig finalRequest = request;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigator.show(finalRequest, true);
            }
        });
    }

    /**
     * Opens a screen of the ticket shop: "tickets", "ticketlist", "settings", "login" or
     * "personaldata".
     */
    public boolean openScreen(String screen) {
        TicketEosConnector connector = CoroutineUtils.getService(TicketEosConnector.class);
        if (connector == null || screen == null) {
            return false;
        }
        switch (screen) {
            case "tickets":
                connector.showTicketsScreen(activity, 0);
                return true;
            case "ticketlist":
                connector.showTicketListScreen(activity, true);
                return true;
            case "settings":
                connector.showSettingsScreen(activity, true);
                return true;
            case "login":
                connector.showLoginScreen(activity, true);
                return true;
            case "personaldata":
                connector.showPersonalDataScreen(activity, true);
                return true;
            default:
                return false;
        }
    }
}
