/*
 * Main-thread step of LocationRefineListener: it carries a location that is neither the current
 * position nor marked for refinement and writes it into the editor's model when the posted
 * runnable runs.
 */
package app.ralnevik.ui;

import de.talnolor.data.Location;

public final class SetLocationDeferredRunnable implements Runnable {
    public final RalneVikEditor.LocationRefineListener owner;
    public final Location location;

    public SetLocationDeferredRunnable(RalneVikEditor.LocationRefineListener locationRefineListener, Location location) {
        this.owner = locationRefineListener;
        this.location = location;
    }

    @Override
    public final void run() {
        RalneVikEditor.LocationRefineListener locationRefineListener = this.owner;
        Location location = this.location;
        locationRefineListener.editor.model.setLocation(location);
    }
}
