package app.screen;

import app.permission.PermissionCheckResult;
import app.permission.PermissionResultCallback;

/**
 * The answer to the location permission that the location search asks for on its first start:
 * once granted, the current position is requested for the search.
 */
public final class OptionsStateListener implements PermissionResultCallback {
    public final LocationSearchFragment screen;

    public OptionsStateListener(LocationSearchFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onResult(PermissionCheckResult permissionCheckResult) {
        if (permissionCheckResult.allGranted()) {
            this.screen.requestCurrentLocation();
        }
    }
}
