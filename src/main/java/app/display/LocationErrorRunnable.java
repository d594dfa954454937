/*
 * Shows the platform's location service error dialog for a LocationFetcher. It is skipped when the
 * fetch was cancelled, or when neither a permission error display nor an explicit request was
 * asked for.
 */
package app.display;

import app.location.PlatformLoader;

public final class LocationErrorRunnable implements Runnable {
    public final LocationFetcher fragment;

    public final void run() {
        LocationFetcher fragment = LocationErrorRunnable.this.fragment;
        if (!fragment.cancelled && (fragment.showPermissionError || fragment.requested)) {
            PlatformLoader.platform.showLocationServiceErrorDialog(fragment.activity);
        }
    }

    public LocationErrorRunnable(LocationFetcher locationFetcher) {
        this.fragment = locationFetcher;
    }
}
