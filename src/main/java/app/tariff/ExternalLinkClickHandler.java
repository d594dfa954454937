package app.tariff;

import android.app.Activity;

import app.navigation.ScreenNavigation2;

import app.net.PushManager;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffEntryView;

/**
 * Passes tariff link clicks to PushManager using the activity and navigation given at
 * construction.
 */
public class ExternalLinkClickHandler implements TariffEntryView.LinkListener {
    public final Activity activity;
    public final ScreenNavigation2 navigation;

    public ExternalLinkClickHandler(Activity activity, ScreenNavigation2 navigation) {
        this.activity = activity;
        this.navigation = navigation;
    }

    @Override
    public void onLinkClick(ExternalLink externalLink, String str) {
        // The label string is forwarded unchanged.
        PushManager.openLink(this.activity, externalLink, this.navigation, str);
    }
}
