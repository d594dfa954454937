/*
 * Handles the restore-defaults button in settings: it logs a tracking event of type
 * restore-defaults, then shows a confirm dialog with the reset question and a RestartAppListener
 * for the settings fragment as its listener.
 */
package app.screen;

import android.view.View;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class RestoreDefaultsClickListener implements View.OnClickListener {
    public final SettingsFragment settingsScreen;

    public RestoreDefaultsClickListener(SettingsFragment settingsFragment) {
        this.settingsScreen = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.settingsScreen;
        // Throws before anything is tracked if the fragment reference is null.
        Objects.requireNonNull(settingsFragment);
        Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "restore-defaults"));
        new ConfirmDialogBuilder(settingsFragment.getContext(), new RestartAppListener(settingsFragment), R.string.haf_settings_reset_question, 0).dialog.show();
    }
}
