/*
 * Sets up the banners for a screen request, using static state in TrmServiceLocator shared with
 * HideTrmContainersRunnable. It replaces banners only when the screen type differs from the last
 * one or, for type 2, when a location is given whose point differs from the last point, and then
 * records the new type and point. The top and bottom containers are made visible in every case.
 */
package app.ui.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;

import app.trm.TrmRequest;
import app.trm.TrmServiceLocator;

import app.enums.EnumMappings;

public final class TrmBannerSetupRunnable implements Runnable {
    public final FragmentActivity activity;
    public final TrmRequest state;

    public TrmBannerSetupRunnable(FragmentActivity activity, TrmRequest state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        TrmRequest state = this.state;
        int screenType = state.screenType;
        // Banners are only replaced when the screen type changed or, for type 2, the location moved
        boolean changed;
        // For example, last type 1 and request type 1 keeps the banners; request type 2 after type
        // 2 with a null location also keeps them.
        if (screenType == TrmServiceLocator.lastScreenType) {
            if (screenType == 2) {
                Location location = state.location;
                changed = location != null && !location.getPoint().equals(TrmServiceLocator.lastPoint);
            } else {
                changed = false;
            }
        } else {
            changed = true;
        }
        if (changed) {
            // The last point is updated only for type 2 with a location, so other types leave the
            // earlier point in place.
            if ((TrmServiceLocator.lastScreenType = state.screenType) == 2) {
                Location location = state.location;
                if (location != null) {
                    TrmServiceLocator.lastPoint = location.getPoint();
                }
            }
            // The screen name plus _TOP, _BOTTOM or _POP must name an existing TrmBannerPosition,
            // or valueOf throws.
            String prefix = EnumMappings.screenName(state.screenType);
            TrmLocationType locationType = state.locationType;
            Location location = state.location;
            TrmServiceLocator.service.addBanner(activity, (ViewGroup) activity.findViewById(R.id.trm_main_banner_placeholder_top),
                    TrmBannerPosition.valueOf(prefix + "_TOP"), locationType, location);
            TrmServiceLocator.service.addBanner(activity, (ViewGroup) activity.findViewById(R.id.trm_main_banner_placeholder_bottom),
                    TrmBannerPosition.valueOf(prefix + "_BOTTOM"), locationType, location);
            TrmServiceLocator.service.showPopup(activity, TrmBannerPosition.valueOf(prefix + "_POP"), locationType, location);
        }
        activity.findViewById(R.id.trm_main_container_top).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.trm_main_container_bottom).setVisibility(View.VISIBLE);
    }
}
