/*
 * Opens the app info screen from the settings screen. Each click logs a settings-button tracking
 * event of type appinfo, then shows a new AppInfoFragment through the settings screen's navigator.
 */
package app.screen;

import android.view.View;

import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class AppInfoClickListener implements View.OnClickListener {

    public final SettingsFragment screen;

    public AppInfoClickListener(SettingsFragment settingsFragment) {

        this.screen = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        ScreenFragment settings = this.screen;
        // Fails fast with a NullPointerException when no settings screen was passed in; the
        // navigator obtained below must also be a ScreenNavigation for the cast to hold.
        Objects.requireNonNull(settings);
        Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "appinfo"));
        ViewNavigator host = settings.getViewNavigator();
        AppInfoFragment fragment = new AppInfoFragment();
        ((ScreenNavigation) host).showView(fragment, 7);
    }
}
