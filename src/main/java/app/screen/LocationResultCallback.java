package app.screen;

import app.location.proxy.LocationSetter;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

// Gives the resolved location the name of the selected entry and hands it on to the UI thread
public final class LocationResultCallback implements LocationSetter {

    public final LocationSearchFragment.ResultSelectionHandler callback;
    public final Location entry;
    public final int source;

    public LocationResultCallback(LocationSearchFragment.ResultSelectionHandler callback, Location entry, int source) {
        this.callback = callback;
        this.entry = entry;
        this.source = source;
    }

    @Override
    public final void setLocation(final Location result, int reqId) {
        // A null result is dropped, and then the selection callback never fires.
        if (result != null) {
            // The result object itself is renamed to the selected entry's name before being posted
            // to the UI thread.
            result.setName(entry.getName());
            AppUtils.runOnUiThread(new SearchRunnable(callback, result, source));
        }
    }
}
