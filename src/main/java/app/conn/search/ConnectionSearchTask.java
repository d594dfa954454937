package app.conn.search;

import android.content.Context;

import app.history.CacheManager;
import app.kernel.LocationValidator;
import app.kernel.RequestParams;
import app.kernel.ValidationResult;
import app.location2.LocationFinder;
import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;
import app.ui.base.ScreenFragment;

import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Checks a search request before it goes out: a connection request needs its start and its
 * target; other requests (a train search's optional stop) go out as they are. A connection request
 * that goes out is recorded in the search history.
 */
public class ConnectionSearchTask extends LocationValidator {
    public final Context context;
    public final ScreenFragment from;
    public final ViewNavigator viewNavigation;
    public final PermissionRequestHost permissionHost;
    public final RequestParams request;
    public final Callback callback;
    public final Object initiator;

    public ConnectionSearchTask(Context context, ScreenFragment from, ViewNavigator viewNavigation, PermissionRequestHost permissionHost,
                                RequestParams request, Callback callback, Object initiator) {
        this.context = context;
        this.from = from;
        this.viewNavigation = viewNavigation;
        this.permissionHost = permissionHost;
        this.request = request;
        this.callback = callback;
        this.initiator = initiator;
    }

    @Override
    public void run() {
        ValidationResult missing = null;
        if (request instanceof ConnectionRequestParams) {
            // The current position (type 98) goes out as the place where the device is, looked up as the planner does
            if (request.startLocation != null && request.startLocation.getType() == Location.TYP_CURRENT_POS) {
                request.startLocation = findCurrentPosition();
            }
            if (((ConnectionRequestParams) request).targetLocation != null && ((ConnectionRequestParams) request).targetLocation.getType() == Location.TYP_CURRENT_POS) {
                ((ConnectionRequestParams) request).targetLocation = findCurrentPosition();
            }
            boolean noStart = request.startLocation == null;
            boolean noTarget = ((ConnectionRequestParams) request).targetLocation == null;
            if (noStart && noTarget) {
                missing = ValidationResult.INPUT_INCOMPLETE_START_TARGET;
            } else if (noStart) {
                missing = ValidationResult.INPUT_INCOMPLETE_START;
            } else if (noTarget) {
                missing = ValidationResult.INPUT_INCOMPLETE_TARGET;
            }
        }
        ValidationResult result = missing;
        AppUtils.runOnUiThread(() -> {
            if (canceled) {
                return;
            }
            if (result == null) {
                if (request instanceof ConnectionRequestParams) {
                    CacheManager.getConnectionHistory().add(request);
                }
                callback.onRequestReady(request);
            } else {
                callback.onFailed(request, result, null);
            }
        });
    }

    /** The device's position as the nearest stop or place (null when none is found in time), waited for on this task's thread. */
    public Location findCurrentPosition() {
        CompletableFuture<Location> found = new CompletableFuture<>();
        new LocationFinder(context, (location, mode) -> found.complete(location), 0).requestLastLocation();
        try {
            return found.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }
}
