/*
 * Turns versioned universal links into requests. handleLink accepts a link only when it carries
 * context and ulVersion and the version's major part matches the stored UNIVERSAL_LINKING_VERSION.
 * It then routes on context: TP to a trip request or recon, SQ to the base asynchronous handling,
 * Map to handleMap. Work that may need lookups runs on new threads that show a wait dialog through
 * ShowDialogTask and dismiss it through the shared progressDialog field. lookupStation resolves a
 * station id to a Location through the location repository, and resolveLocation prefers that
 * lookup over the base resolution.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;

import androidx.activity.ComponentActivity;

import app.location.request.HciLocationRepository;
import app.location.request.LocationRepository;
import app.location.request.LocationRepositoryFactory;
import app.location.request.LocationRequestParams;
import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import app.permission.PermissionRequestHost;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles Uri and creates the appropriate request from it.
 */
public class UniversalLinkHandler extends LinkHandler {

    /**
     * Written by ShowDialogTask on the UI thread and dismissed by worker threads; null until the
     * first wait dialog is shown.
     */
    public androidx.appcompat.app.AlertDialog progressDialog = null;

    public UniversalLinkHandler(ComponentActivity activity, AppContextProvider appContext, PermissionRequestHost permissionRequestHost, Uri uri) {
        super(activity, appContext, permissionRequestHost, uri);
    }

    @Override
    public String getProductType() {
        return "products";
    }

    @Override
    public boolean handleLink() {
        HashMap<String, String> parameters = LinkHandler.parseParameters(this.uri);
        String context = parameters.get("context");
        // Links lacking context or ulVersion are ignored without any dialog.
        if (context != null && parameters.containsKey("ulVersion")) {

            boolean validVersion = false;
            try {
                // Only the part before the first '.' is compared: "1.3" becomes 1 and matches the
                // default of 1. A leading '.' is not cut, so ".3" fails to parse and counts as a
                // mismatch, as does any non-number.
                String version = parameters.get("ulVersion");
                if (version != null && version.indexOf(46) > 0) {
                    version = version.substring(0, version.indexOf(46));
                }

                if (version != null && Integer.parseInt(version) == TalnolorConfig.instance.store.getInt("UNIVERSAL_LINKING_VERSION", 1)) {
                    validVersion = true;
                }
            } catch (Exception e) {
                validVersion = false;
            }

            if (!validVersion) {
                // A mismatch shows the version dialog on the UI thread and reports the link as
                // unhandled.
                AppUtils.runOnUiThread(new VersionMismatchDialogTask(this, this.activity));
                return false;
            } else {
                boolean handled;
                switch (context) {
                    case "TP":
                        String method = parameters.get("method");
                        if (method == null || "request".equals(method)) {
                            // Without any station id the request is dispatched at once; otherwise
                            // ResolveLocationsTask looks the ids up off the UI thread, and true is
                            // returned before it finishes.
                            if (!parameters.containsKey("SID") && !parameters.containsKey("ZID") && !parameters.containsKey("VID")) {
                                this.dispatchRequest(parameters, null, null, null);
                                return true;
                            }

                            (new Thread(new ResolveLocationsTask(this, parameters))).start();
                            return true;
                        }

                        // Recon methods are handled directly; any other method falls through to
                        // the SQ case.
                        if ("recon".equals(method) || "storageRecon".equals(method)) {
                            return this.handleRecon(method, parameters);
                        }
                        //noinspection fallthrough
                    case "SQ":
                        (new Thread(new Runnable() {
                            @Override
                            public void run() {
                                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(UniversalLinkHandler.this.activity);
                                dialogBuilder.setMessage(R.string.haf_universallink_wait);
                                AppUtils.executeOnUiThread(new ShowDialogTask(UniversalLinkHandler.this, dialogBuilder));
                                // Calls the base handleAsync directly, since this class's override
                                // would start yet another thread and dialog.
                                UniversalLinkHandler.super.handleAsync(parameters);
                                UniversalLinkHandler.this.progressDialog.dismiss();
                            }
                        })).start();
                        handled = true;
                        break;
                    case "Map":
                        handled = this.handleMap(parameters);
                        break;
                    default:
                        handled = false;
                }

                return handled;
            }
        } else {
            return false;
        }
    }

    /**
     * Wraps the base handling in a worker thread with a wait dialog and returns true at once,
     * whatever the base result.
     */
    @Override
    public boolean handleAsync(HashMap<String, String> params) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(UniversalLinkHandler.this.activity);
                dialogBuilder.setMessage(R.string.haf_universallink_wait);
                AppUtils.executeOnUiThread(new ShowDialogTask(UniversalLinkHandler.this, dialogBuilder));
                UniversalLinkHandler.super.handleAsync(params);
                UniversalLinkHandler.this.progressDialog.dismiss();
            }
        })).start();
        return true;
    }

    /**
     * A stationId lookup wins; the base resolution is used when the id is absent or matches no
     * station.
     */
    @Override
    public Location resolveLocation(Map<String, String> params) {
        Location location = null;
        if (params.containsKey("stationId")) {
            location = this.lookupStation(this.context, params.get("stationId"));
        }

        if (location == null) {
            location = super.resolveLocation(params);
        }

        return location;
    }

    /**
     * Searches by remote id only and returns the first match, or null when the search yields
     * nothing.
     */
    public final Location lookupStation(Context context, String stationId) {
        LocationRequestParams params = new LocationRequestParams();
        Location station = new Location();
        station.setRemoteId(stationId);
        params.location = station;
        LocationRepository repository = LocationRepositoryFactory.createStub(context);
        LocationRequestParams[] paramsSeq = {params};
        List locations = CoroutineUtils.orDefault(((HciLocationRepository) repository).search(paramsSeq), Collections.emptyList());

        return locations.size() > 0 ? (Location) locations.get(0) : null;
    }
}
