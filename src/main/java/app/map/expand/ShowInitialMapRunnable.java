/*
 * Shows the screen's location input message using a freshly built default LocationSearchConfig and
 * a null second argument.
 */
package app.map.expand;

import app.locationsearch.LocationSearchConfig;

public final class ShowInitialMapRunnable implements Runnable {
    public final ExpandableMapScreen screen;

    public ShowInitialMapRunnable(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ExpandableMapScreen expandableMapScreen = this.screen;
        expandableMapScreen.locationInputController.showMessage(new LocationSearchConfig(), null);
    }
}
