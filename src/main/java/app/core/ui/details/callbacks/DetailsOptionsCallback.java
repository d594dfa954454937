package app.core.ui.details.callbacks;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * What a connection details list hands its sections: the details screen they belong to (a
 * section's partial search runs there).
 */
public class DetailsOptionsCallback {
    public final ConnectionDetailsScreen screen;

    public DetailsOptionsCallback(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }
}
