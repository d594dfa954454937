/*
 * Handles the result of a location permission check for a LocationFetcher. When all permissions
 * are granted, it shows a progress dialog on the UI thread and issues a location request with a
 * 10-second timeout. Any pending request is cancelled first, so the fetcher tracks a single
 * request. When permission is denied, it reports an error and posts a PermissionErrorRunnable.
 */
package app.display;

import app.permission.PermissionCheckResult;
import app.permission.PermissionResultCallback;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.AppUtils;

public final class LocationCallback implements PermissionResultCallback {
    public final LocationFetcher owner;
    public LocationCallback(LocationFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(PermissionCheckResult result) {
        LocationFetcher fetcher = owner;
        if (!fetcher.cancelled) {
            if (result.allGranted()) {
                // Cancellation is checked again before the request is started.
                if (!fetcher.cancelled) {
                    AppUtils.runOnUiThread(new ShowProgressTask(fetcher));
                    LocationServiceRequest request = new LocationServiceRequest(fetcher.new LocationServiceListener()).setTimeout(10000L);
                    if (fetcher.request != null) {
                        fetcher.locationService.cancelRequest(fetcher.request);
                    }
                    fetcher.request = request;
                    fetcher.locationService.requestLocation(fetcher.request);
                }
            } else {
                fetcher.showError();
                AppUtils.runOnUiThread(new PermissionErrorRunnable(fetcher));
            }
        }
    }
}
