package app.locationsearch;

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

    @Override
    public void run() {
        adapter.currentPosition = location;
        adapter.notifyDataSetChanged();
    }
}
