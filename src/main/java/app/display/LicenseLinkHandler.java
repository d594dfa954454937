/*
 * Web view screen that intercepts its license link. A URL equal to the URL_INFO_LICENSE setting
 * (by default the app scheme plus ://licensetext) opens the license list and is reported as
 * internal.
 */
package app.display;

import app.navigation.TalnolorConfig;
import app.navigation.SettingsHolder;
import app.net.PushManager;
import app.ui.base.WebViewScreen;

/**
 * Class which handles click on additional license url.
 * Extension from {@link WebViewScreen}
 */
public class LicenseLinkHandler extends WebViewScreen {
    @Override
    public boolean isInternalUrl(String url) {
        SettingsHolder settings = TalnolorConfig.instance;
        String defaultUrl = requireContext().getString(de.talnolor.R.string.haf_interapp_intent_filter_scheme) + "://licensetext";
        if (settings.store.getString("URL_INFO_LICENSE", defaultUrl).equals(url)) {
            PushManager.showLicenses(requireContext());
            return true;
        }

        return false;
    }
}
