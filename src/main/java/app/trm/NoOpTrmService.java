/*
 * TrmService implementation that does nothing: every void method returns at once and
 * getTrmFragment returns null. TrmServiceLocator falls back to it when creating its service by
 * class name throws.
 */
package app.trm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmService;

import java.util.Map;

public class NoOpTrmService implements TrmService {
    @Override
    public void addBanner(Activity activity, ViewGroup parent, TrmBannerPosition position, TrmLocationType locationType, Location location) {

    }

    @Override
    public void addLoyaltyBanner(Context context, ViewGroup parent) {

    }

    @Override
    public void showPopup(Activity activity, TrmBannerPosition position, TrmLocationType locationType, Location location) {

    }

    @Override
    public void callLoyaltyActivity(Context context) {

    }

    @Override
    public void callCampaignsActivity(Context context) {

    }

    @Override
    public void onNewFirebaseToken(Context context, String token) {

    }

    @Override
    public void onFirebaseMessageReceived(Context context, Map<String, String> data) {

    }

    @Override
    public Fragment getTrmFragment(Context context, String campaignType) {
        // Callers get no fragment and must handle null.
        return null;
    }

    @Override
    public void init(Context context, TicketEosConnector ticketEosConnector) {

    }

    @Override
    public void onAppClosed(Context context) {

    }
}
