/*
 * Refreshes the location search list for the pending permission state: the header is shown only
 * when no location permission request is pending, and the progress view only while one is.
 */
package app.screen;

import app.display.ViewUtils;
import app.locationsearch.LocationSearchAdapter;

public final class ToggleRunnable implements Runnable {
    public final LocationSearchFragment screen;

    public ToggleRunnable(LocationSearchFragment locationSearchFragment) {
        this.screen = locationSearchFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LocationSearchFragment locationSearchFragment = this.screen;
        LocationSearchAdapter locationSearchAdapter = locationSearchFragment.resultsAdapter;
        locationSearchAdapter.showHeader = !locationSearchFragment.locationPermissionPending;
        // The adapter is rebound in full after the header flag changes.
        locationSearchAdapter.notifyDataSetChanged();
        ViewUtils.setVisibleOrGoneSimple(locationSearchFragment.progressView, locationSearchFragment.locationPermissionPending);
    }
}
