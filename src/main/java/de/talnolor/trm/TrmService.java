package de.talnolor.trm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;

import java.util.Map;

/**
 * The campaign and loyalty service (an optional plug-in, see app.trm.TrmServiceLocator): banners and
 * popups on the screens, its own screens, and the push token and messages it takes part in.
 */
public interface TrmService {
    void addBanner(Activity activity, ViewGroup parent, TrmBannerPosition position, TrmLocationType locationType, Location location);

    void addLoyaltyBanner(Context context, ViewGroup parent);

    void showPopup(Activity activity, TrmBannerPosition position, TrmLocationType locationType, Location location);

    void callLoyaltyActivity(Context context);

    void callCampaignsActivity(Context context);

    void onNewFirebaseToken(Context context, String token);

    void onFirebaseMessageReceived(Context context, Map<String, String> data);

    Fragment getTrmFragment(Context context, String campaignType);

    void init(Context context, TicketEosConnector ticketEosConnector);

    void onAppClosed(Context context);
}
