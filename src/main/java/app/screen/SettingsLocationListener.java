/*
 * Saves a picked home location from the settings screen and refreshes the home button's
 * description from its TakeMeHome item.
 */
package app.screen;

import de.talnolor.data.Location;
import de.talnolor.ui.view.SettingsButton;

import app.location.proxy.LocationSetter;

public final class SettingsLocationListener implements LocationSetter {
    public final SettingsFragment fragment;
    public final SettingsButton button;
    public final SettingsFragment.TakeMeHomeItem item;

    public SettingsLocationListener(SettingsFragment settingsFragment, SettingsButton settingsButton, SettingsFragment.TakeMeHomeItem takeMeHomeItem) {
        this.fragment = settingsFragment;
        this.button = settingsButton;
        this.item = takeMeHomeItem;
    }

    /**
     * The mode argument is ignored.
     */
    @Override // app.location.proxy.LocationSetter
    public final void setLocation(Location location, int i) {
        SettingsFragment settingsFragment = this.fragment;
        SettingsButton settingsButton = this.button;
        SettingsFragment.TakeMeHomeItem takeMeHomeItem = this.item;
        // Saving happens before getSubtitle is called, so the description is read after the new
        // home location is stored.
        settingsFragment.userSettings.setHomeLocation(location);
        settingsButton.setDescription(takeMeHomeItem.getSubtitle());
    }
}
