/*
 * Runnable that, when run, passes its stored location to the listener's onLocationSelected;
 * neither field is null-checked, so a null listener fails only when the task runs.
 */
package app.map.connection;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

public final class HideLocationTask implements Runnable {

    public final MapViewModel.LocationListener callback;

    public final Location location;

    public HideLocationTask(MapViewModel.LocationListener callback, Location location) {
        this.callback = callback;
        this.location = location;
    }

    @Override
    public final void run() {
        this.callback.onLocationSelected(this.location);
    }
}
