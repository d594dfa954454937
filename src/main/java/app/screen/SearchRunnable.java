/*
 * Deferred step that opens the location verify screen for a chosen search result, using the
 * navigator of the LocationSearchFragment that owns the handler.
 */
package app.screen;

import de.talnolor.data.Location;

import app.locationsearch.LocationSearchCallback;

public final class SearchRunnable implements Runnable {
    public final LocationSearchFragment.ResultSelectionHandler parent;
    public final Location location;
    public final int flags;

    /**
     * Captures the location and flags so run can use them later; flags is passed through
     * unchanged.
     */
    public SearchRunnable(LocationSearchFragment.ResultSelectionHandler resultSelectionHandler, Location location, int i) {
        this.parent = resultSelectionHandler;
        this.location = location;
        this.flags = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LocationSearchFragment.ResultSelectionHandler resultSelectionHandler = this.parent;
        Location location = this.location;
        int i = this.flags;
        // A fresh LocationSearchCallback tagged locSearchInternal is created on each run.
        LocationVerifyScreen.show(resultSelectionHandler.outer.getViewNavigator(), location, new LocationSearchCallback("locSearchInternal", null), i);
    }
}
