/*
 * Handles in-app links by their URI host, turning each into a request or screen through the
 * LinkHandler helpers. handleLink parses the query parameters once and routes to handleMap,
 * dispatchRequest, handleRecon, handleAsync, train search, a menu action or openScreen. Any
 * exception during routing is logged and reported as unhandled. startTrainSearch builds a
 * JourneyRequest from the parameters and replaces the current screen with a train search screen.
 */
package app.tasks;

import android.net.Uri;
import android.util.Log;

import androidx.activity.ComponentActivity;

import app.data.push.CalendarDate;
import app.line.details.JourneyRequest;
import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import app.permission.PermissionRequestHost;
import trainsearch.TrainSearchScreen;

import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.navigationactions.TrainSearch;
import de.talnolor.data.Location;

import java.util.HashMap;

public class InterAppLinkHandler extends LinkHandler {

    public InterAppLinkHandler(ComponentActivity activity, AppContextProvider appContext, PermissionRequestHost permissionRequestHost, Uri uri) {
        super(activity, appContext, permissionRequestHost, uri);
    }

    @Override
    public String getProductType() {
        return "journeyProducts";
    }

    @Override
    public boolean handleLink() {
        String host = this.uri.getHost();
        HashMap<String, String> parameters = LinkHandler.parseParameters(this.uri);

        try {
            // A link without a host makes the switch throw NullPointerException, which the catch
            // turns into false; unknown hosts fall out of the switch and also return false.
            switch (host) {
                case "map":
                    return this.handleMap(parameters);
                case "query":
                    // A missing method or "request" dispatches with no pre-resolved start,
                    // destination or via; recon methods go to handleRecon; any other method falls
                    // through to the stboard case.
                    String method = parameters.get("method");
                    if (method == null || "request".equals(method)) {
                        this.dispatchRequest(parameters, null, null, null);
                        return true;
                    } else if ("recon".equals(method) || "storageRecon".equals(method)) {
                        return this.handleRecon(method, parameters);
                    }
                    //noinspection fallthrough
                case "stboard":
                    this.handleAsync(parameters);
                    return true;
                case "trainsearch":
                    this.startTrainSearch(parameters);
                    return true;
                case "menu":
                    NavigationAction action = NavigationActionProvider.getAction(parameters.get("site"));
                    // Returns false without navigating when the site is unknown or is already the
                    // bottom screen.
                    if (action != null && action != this.navigation.getBottomScreen()) {
                        action.execute(activity, this.navigation);
                        return true;
                    }
                    return false;
                case "eos":
                    return this.openScreen(parameters.get("screen"));
            }
        } catch (Exception e) {
            Log.e("InterAppParser", "Error while parsing Uri", e);
            return false;
        }

        return false;
    }

    /**
     * Always returns true; a missing input becomes an empty journey number and a missing station
     * leaves the start location null.
     */
    public final boolean startTrainSearch(HashMap<String, String> parameters) {
        String journeyNumber = parameters.containsKey("input") ? parameters.get("input") : "";
        Location station = null;
        if (parameters.containsKey("station")) {
            station = new Location(parameters.get("station"));
            station.setType(1);
            station.setRefine(true);
        }
        JourneyRequest searchRequest = new JourneyRequest();
        searchRequest.journeyNumber = journeyNumber;
        searchRequest.startLocation = station;

        // The unset flags below record whether date and time were absent from the link,
        // independent of this fallback to a new CalendarDate.
        CalendarDate date = parseDate(parameters);
        if (date == null) {
            date = new CalendarDate();
        }
        searchRequest.applyRequestTime(date, false);
        searchRequest.dateUnset = !parameters.containsKey("date");
        searchRequest.timeUnset = !parameters.containsKey("time");

        String countryFilter = parameters.get("countryFilter");
        // Only the exact value "1" applies the stored TRAINSEARCH_UIC_FILTER, which may itself be
        // null.
        if ("1".equals(countryFilter)) {
            String uic = TalnolorConfig.instance.store.getString("TRAINSEARCH_UIC_FILTER", null);
            searchRequest.uicFilterValue = uic;
        }

        TrainSearchScreen screen = new TrainSearchScreen( this.appContext );
        screen.searchRequest = searchRequest;
        // only start loading once the screen has its view
        if (screen.rootView != null) {
            screen.new SearchCallback(screen.requireContext(), (de.talnolor.app.screennavigation.ScreenNavigation) this.navigation, false, null).onRequestReady(searchRequest);
        }
        // The top-screen entry is set before the train search screen replaces the current one.
        this.navigation.setTopScreen(TrainSearch.INSTANCE);
        this.navigation.replaceScreen(screen, TrainSearch.INSTANCE, 12);
        return true;
    }

}
