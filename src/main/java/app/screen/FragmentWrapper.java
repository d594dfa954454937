/*
 * Holds a SettingsFragment so it can act as a permission list adapter listener.
 */
package app.screen;

import app.history.ui.PermissionListAdapter;

public final class FragmentWrapper implements PermissionListAdapter.Listener {
	public final SettingsFragment fragment;

	public FragmentWrapper(SettingsFragment settingsFragment) {
		this.fragment = settingsFragment;
	}
}
