/*
 * Implements the overview options listener and adds no behaviour beyond keeping the location
 * screen it was built with.
 */
package app.location.ui;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public final class StationTableOptionsListener implements StationTableOverviewOptions.OptionsListener {
    public final LocationScreen screen;

    public StationTableOptionsListener(LocationScreen screen) {
        this.screen = screen;
    }
}
