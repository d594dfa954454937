/*
 * Refreshes one settings button from its settings item by copying the item's subtitle into the
 * description and setting the status from the item's status resource and checked flag. The values
 * are read when run executes, so a runnable posted later picks up the item's latest state.
 */
package app.screen;

import de.talnolor.ui.view.SettingsButton;

public final class SettingsButtonUpdater implements Runnable {
    public final SettingsButton button;
    public final SettingsFragment.SettingsItem item;

    public SettingsButtonUpdater(SettingsButton settingsButton, SettingsFragment.SettingsItem settingsItem) {
        this.button = settingsButton;
        this.item = settingsItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsButton settingsButton = this.button;
        SettingsFragment.SettingsItem settingsItem = this.item;
        settingsButton.setDescription(settingsItem.getSubtitle());
        settingsButton.setStatus(settingsItem.getStatusResId(), settingsItem.isChecked());
    }
}
