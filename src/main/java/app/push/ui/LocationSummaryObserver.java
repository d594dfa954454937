/*
 * Shows the name of each observed location as the summary text of a button.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

import de.talnolor.data.Location;
import de.talnolor.ui.view.ComplexButton;

public final class LocationSummaryObserver implements Observer {
    public final ComplexButton view;

    @Override
    public final void onChanged(Object obj) {
        ComplexButton view = this.view;
        Location location = (Location) obj;
        // A null location leaves the previous summary text in place.
        if (location != null) {
            view.setSummaryText(location.getName());
        }
    }

    public LocationSummaryObserver(ComplexButton view) {
        this.view = view;
    }
}
