package app.map.overlay2;

/**
 * A {@link MapSettings.NetworkMapChangeListener} that saves the map settings
 * whenever they're changed, if persistent saving is enabled.
 */
public final class SettingsSaveListener implements MapSettings.NetworkMapChangeListener {
	public final MapSettings target;

	public SettingsSaveListener(MapSettings target) {
		this.target = target;
	}

	@Override
	public final void onSettingChanged(String settingName) {
		// Every change is ignored unless persistent saving is enabled; the flag is read again on
		// each change.
		if (target.store.getSaveSettingsPersistent()) {
			target.saveSettings();
		}
	}
}
