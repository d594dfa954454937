/*
 * Connects one settings button to its settings item: when the item reports a change, a
 * SettingsButtonUpdater for that pair is handed to AppUtils.runOnUiThread.
 */
package app.screen;

import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.AppUtils;

public final class SettingsUpdateListener implements SettingsFragment.SettingsItem.Callback {

	public final SettingsButton button;
	public final SettingsFragment.SettingsItem settings;

	public SettingsUpdateListener(SettingsButton button, SettingsFragment.SettingsItem settings) {
		this.button = button;
		this.settings = settings;
	}

	@Override
	public final void onSettingsChanged() {
		// Settings may change off the UI thread, so the button update goes through runOnUiThread.
		AppUtils.runOnUiThread(new SettingsButtonUpdater(button, settings));
	}
}
