package app.locationsearch;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * Shows the found current position in the current-position row.
 */
public final class CurrentPositionUpdater implements Runnable {
    public final LocationSearchAdapter adapter;
    public final Location location;

    public CurrentPositionUpdater(LocationSearchAdapter adapter, Location location) {
        this.adapter = adapter;
        this.location = location;
    }

    /** The device position, as a current-position location (type 98). */
    public CurrentPositionUpdater(LocationSearchAdapter adapter, GeoPoint point) {
        this(adapter, point.asLocation(98));
    }

    @Override
    public void run() {
        adapter.currentPosition = location;
        adapter.notifyDataSetChanged();
    }
}
