/*
 * Main-thread step of LocationPickedListener: it holds the picked non-null location and sets it on
 * the owning editor's model once the main looper runs the posted task.
 */
package app.ralnevik.ui;

import de.talnolor.data.Location;

public final class SetLocationRunnable implements Runnable {
    public final RalneVikEditor.LocationPickedListener owner;
    public final Location location;

    public SetLocationRunnable(RalneVikEditor.LocationPickedListener locationPickedListener, Location location) {
        this.owner = locationPickedListener;
        this.location = location;
    }

    @Override
    public final void run() {
        RalneVikEditor.LocationPickedListener locationPickedListener = this.owner;
        Location location = this.location;
        locationPickedListener.editor.model.setLocation(location);
    }
}
