/*
 * Settings click handler that opens the privacy page in a WebViewScreen. It logs the button press,
 * builds the URL and title from string resources and shows the screen through the navigator.
 */
package app.screen;

import android.os.Bundle;
import android.view.View;

import app.ui.base.WebViewScreen;
import app.net.UrlBuilder;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;


public final class PrivacyClickListener implements View.OnClickListener {
    public final SettingsFragment owner;

    public PrivacyClickListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.owner;
        Webbug.trackEvent("settings-button-pressed", new Webbug.Param("type", "data-privacy"));
        Bundle bundle = new Bundle();
        // The privacy URL resource is passed through UrlBuilder.resolveUrlTemplate with this
        // context before it is stored under the URL key.
        bundle.putString("de.talnolor.framework.WebViewScreen.URL", UrlBuilder.resolveUrlTemplate(settingsFragment.requireContext(), settingsFragment.requireContext().getString(R.string.haf_privacy_link_url)));
        bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", settingsFragment.requireContext().getString(R.string.haf_nav_title_privacy));
        // Dark mode is enabled for this page.
        bundle.putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true);
        WebViewScreen webViewScreen = new WebViewScreen();
        // The arguments are attached before the screen is shown, so the URL and title are present
        // when it starts.
        webViewScreen.setArguments(bundle);
        ((ScreenNavigation) settingsFragment.getViewNavigator()).showView(webViewScreen, 7);
    }
}
