/*
 * Routes link clicks from a tariff entry to PushManager.openLink, together with the activity and
 * navigator given to the constructor.
 */
package app.tariff;

import android.app.Activity;

import app.navigation.ViewNavigator;

import app.net.PushManager;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffEntryView;

public class ExternalLinkClickHandler implements TariffEntryView.LinkListener {
    public final Activity activity;
    public final ViewNavigator navigation;

    public ExternalLinkClickHandler(Activity activity, ViewNavigator navigation) {
        this.activity = activity;
        this.navigation = navigation;
    }

    @Override
    public void onLinkClick(ExternalLink externalLink, String str) {
        // The string from the click is passed through unchanged as the last argument.
        PushManager.openLink(this.activity, externalLink, this.navigation, str);
    }
}
