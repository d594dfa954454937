package app.screen;

import android.view.View;

import app.ui.dialog.TutorialDialog;

import de.talnolor.tracking.Webbug;

/**
 * Settings click handler that logs the tutorial button press and then opens the tutorial dialog
 * with the fragment's context.
 */
public final class TutorialClickListener implements View.OnClickListener {
    public final SettingsFragment owner;

    public TutorialClickListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.owner;
        // The tracking event goes out before the dialog is created.
        Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "tutorial"));
        new TutorialDialog(settingsFragment.getContext()).show();
    }
}
