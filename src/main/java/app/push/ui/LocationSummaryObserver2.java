/*
 * Puts the name of each new Location into a ComplexButton's summary; a null location leaves the
 * previous summary unchanged rather than clearing it.
 */
package app.push.ui;

import de.talnolor.data.Location;
import de.talnolor.ui.view.ComplexButton;

public final class LocationSummaryObserver2 implements androidx.lifecycle.Observer<Location> {
    public final ComplexButton button;

    public LocationSummaryObserver2(ComplexButton complexButton) {
        this.button = complexButton;
    }

    @Override
    public final void onChanged(Location location) {
        ComplexButton complexButton = this.button;
        int i = AboBoardingFragment.DEFAULT_FLAG;
        if (location != null) {
            complexButton.setSummaryText(location.getName());
        }
    }
}
