/*
 * Handles a click in the theme choice dialog by dismissing it and saving the theme at the clicked
 * index in string form under the "theme" key. It then recreates the activity and notifies the
 * callback if one was given.
 */
package app.screen;

import android.content.DialogInterface;

import app.navigation.AppPreferences;

import java.util.Objects;

public final class ProgressDialogRunnable implements DialogInterface.OnClickListener {
	public final SettingsFragment.ThemeItem themeItem;
	public final SettingsFragment.SettingsItem.Callback callback;

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment.ThemeItem themeItem = this.themeItem;
        SettingsFragment.SettingsItem.Callback themeCallback = this.callback;
        Objects.requireNonNull(themeItem);
        dialogInterface.dismiss();
        AppPreferences preferences = themeItem.settings.userSettings;
        AppPreferences.Theme theme = (AppPreferences.Theme) themeItem.themes.get(i);
        preferences.appSettings.putString("theme", theme.toString());
        themeItem.settings.requireActivity().recreate();
        // The callback is cast, so any non-null callback passed to the constructor must be a
        // SettingsUpdateListener.
        if (themeCallback != null) {
            ((SettingsUpdateListener) themeCallback).onSettingsChanged();
        }
	}

	public ProgressDialogRunnable(SettingsFragment.ThemeItem themeItem, SettingsFragment.SettingsItem.Callback themeCallback) {
		this.themeItem = themeItem;
		this.callback = themeCallback;
	}
}
