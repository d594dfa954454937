package app.conn.search;

import android.content.Context;

import app.history.CacheManager;
import app.kernel.LocationValidator;
import app.kernel.RequestParams;
import app.kernel.ValidationResult;
import app.navigation.ScreenNavigation2;
import app.permission.PermissionRequestHost;
import app.ui.base.ScreenFragment;

import de.talnolor.utils.AppUtils;

/**
 * Checks a search request before it goes out: a connection request needs its start and its
 * target; other requests (a train search's optional stop) go out as they are. A connection request
 * that goes out is recorded in the search history.
 */
public class ConnectionSearchTask extends LocationValidator {
    public final Context context;
    public final ScreenFragment from;
    public final ScreenNavigation2 viewNavigation;
    public final PermissionRequestHost permissionHost;
    public final RequestParams request;
    public final Callback callback;
    public final Object initiator;

    public ConnectionSearchTask(Context context, ScreenFragment from, ScreenNavigation2 viewNavigation, PermissionRequestHost permissionHost,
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
}
