/*
 * Menu action body that opens the mobility options on the map screen reached through its settings
 * observer.
 */
package app.map.screen;

import de.talnolor.map.screen.MapScreen;

public final class SettingsActionRunnable implements Runnable {
    public final SettingsActionObserver owner;

    public SettingsActionRunnable(SettingsActionObserver settingsActionObserver) {
        this.owner = settingsActionObserver;
    }

    @Override
    public final void run() {
        this.owner.mapScreen.openMobilityOptions();
    }
}
