/*
 * Maps each emitted Boolean onto the overview options' optionsEnabled flag and refreshes them.
 */
package app.location.ui;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

import androidx.lifecycle.Observer;

/**
 * Updates the state of the {@link StationTableOverviewOptions}.
 */
public final class OverviewOptionsObserver implements Observer {
    public final LocationScreen screen;

    public OverviewOptionsObserver(LocationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object o) {
        final LocationScreen target = screen;
        Boolean filterOrLiveMapVisible = (Boolean) o;
        // null and false both disable the options; refresh runs in both branches so the view
        // always picks up the new flag.
        if (filterOrLiveMapVisible != null && filterOrLiveMapVisible) {
            target.overviewOptions.optionsEnabled = true;
            target.overviewOptions.refresh();
        } else {
            target.overviewOptions.optionsEnabled = false;
            target.overviewOptions.refresh();
        }
    }
}
