package app.screen;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDelegate;

import app.navigation.AppPreferences;

/**
 * The theme picked in the settings' dialog: stored under "theme" in the app settings (where
 * AppPreferences.getTheme reads it) and applied at once.
 */
public final class ThemeChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsFragment.ThemeItem item;
    public final SettingsFragment.SettingsItem.Callback callback;

    public ThemeChoiceListener(SettingsFragment.ThemeItem item, SettingsFragment.SettingsItem.Callback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppPreferences.Theme theme = item.themes.get(which);
        AppPreferences.getInstance().appSettings.putString("theme", theme.toString());
        AppCompatDelegate.setDefaultNightMode(theme == AppPreferences.Theme.DARK ? AppCompatDelegate.MODE_NIGHT_YES
                : theme == AppPreferences.Theme.LIGHT ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        if (callback != null) {
            callback.onSettingsChanged();
        }
    }
}
