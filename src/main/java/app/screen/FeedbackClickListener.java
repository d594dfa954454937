/*
 * Handles the feedback button on the settings screen: it records a settings-button-pressed
 * tracking event of type feedback, then opens feedback through ReviewManager with the fragment's
 * context.
 */
package app.screen;

import android.view.View;

import app.review.ReviewManager;
import app.ui.base.ScreenFragment;

import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class FeedbackClickListener implements View.OnClickListener {
    public final SettingsFragment settingsScreen;

    public FeedbackClickListener(SettingsFragment settingsFragment) {
        this.settingsScreen = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ScreenFragment screenFragment = this.settingsScreen;
        // Throws a NullPointerException before anything is tracked if the fragment reference is
        // null.
        Objects.requireNonNull(screenFragment);
        Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "feedback"));
        ReviewManager.showFeedback(screenFragment.getContext());
    }
}
