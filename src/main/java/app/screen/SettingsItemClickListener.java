/*
 * Handles a tap on one settings entry: it logs a settings-button-pressed event typed with the
 * item's key, then activates the item with a SettingsUpdateListener built from the same button and
 * item.
 */
package app.screen;

import android.view.View;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.SettingsButton;

public final class SettingsItemClickListener implements View.OnClickListener {
    public final SettingsFragment.SettingsItem item;
    public final SettingsButton button;

    public SettingsItemClickListener(SettingsFragment.SettingsItem settingsItem, SettingsButton settingsButton) {
        this.item = settingsItem;
        this.button = settingsButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsFragment.SettingsItem settingsItem = this.item;
        SettingsButton settingsButton = this.button;
        Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", settingsItem.getKey()));
        // Tracking runs before activation, so the event is logged even if activate throws.
        settingsItem.activate(new SettingsUpdateListener(settingsButton, settingsItem));
    }
}
