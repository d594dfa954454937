package app.screen;

import android.view.View;

import app.ui.dialog.WhatsNewDialog;

import de.talnolor.tracking.Webbug;

/**
 * Settings click handler that logs the what's-new button press and then shows the what's-new
 * dialog built for the hosting activity.
 */
public final class WhatsNewClickListener implements View.OnClickListener {
    public final SettingsFragment owner;

    public WhatsNewClickListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.owner;
        Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "whatsnew"));
        // requireActivity throws if the fragment has no activity, so the dialog is not built
        // without one.
        new WhatsNewDialog(settingsFragment.requireActivity()).dialog.show();
    }
}
