/*
 * Turns on follow mode for a walk directions flyout when its view is clicked. Each click is
 * tracked and posts a unit event on the map view model. Only when the flyout's follow handler is
 * not already following does the handler switch to following: it requests locations, uses the
 * active compass for bearing, registers bearing and accuracy listeners, widens the route and may
 * swap the position marker. A repeated click while following only repeats the tracking and the
 * event.
 */
package app.map.flyout;

import app.talnolor.util.AboDatabase;
import kotlin.Unit;
import app.coroutine.util.CoroutineUtils;
import android.view.View;

import app.map.params.PositionIcon;
import app.navigation.SettingsHolder;

import de.talnolor.android.map.R;
import de.talnolor.maps.component.BearingUpdateMode;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.utils.FollowCurrentPositionHandler;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.tracking.Webbug;

/**
 * When clicking on this view, show live position on map, rotating and accompanied by compass.
 */
public final class FollowModeClickListener implements View.OnClickListener {

    public final WalkDirectionsFlyout owner;

    public FollowModeClickListener(WalkDirectionsFlyout owner, View view) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Webbug.trackEvent("mapflyout-quickwalk-followmode-enabled");
        CoroutineUtils.postEvent(owner.mapViewModel.unitEvents, Unit.INSTANCE);
        FollowCurrentPositionHandler followModeController = WalkDirectionsFlyout.getFollowHandler(owner);
        // The guard keeps the location request and both compass listeners from being started a
        // second time.
        if (!followModeController.following) {
            followModeController.compassAccuracyWarningPending = true;
            followModeController.following = true;
            followModeController.followingStateChange.invoke(Boolean.TRUE);
            // Stale state is cleared before new positions arrive: notAccurateSince is reset and a
            // null follow position is posted.
            followModeController.notAccurateSince = null;
            AboDatabase.postValueOnUiThread(followModeController.mapViewModel.followPositionEvent, null);
            LocationServiceFactory.getLocationService(followModeController.context).requestLocation(followModeController.locationRequest);
            AboDatabase.postValueOnUiThread(followModeController.mapViewModel.bearingMode, BearingUpdateMode.ACTIVE_COMPASS);
            BearingProvider.getInstance(followModeController.context).registerListener(followModeController.bearingChangeListener, null, -1L);
            BearingProvider.getInstance(followModeController.context).addAccuracyListener(followModeController.compassAccuracyListener);
            final MapData mapData = followModeController.mapData;
            // The route width is animated from the normal width to the follow-mode width only when
            // map data exists.
            if (mapData != null) {
                AboDatabase.animateMapData(mapData, followModeController.routeWidth, followModeController.routeWidthInFollowMode, followModeController.animationDuration);
            }
            // The custom current-position marker is used unless the setting
            // QUICK_WALK_CUSTOM_POSITION_MARKER is set to false.
            if (SettingsHolder.instance.getBoolean("QUICK_WALK_CUSTOM_POSITION_MARKER", true)) {
                AboDatabase.postValueOnUiThread(followModeController.mapViewModel.positionIcon, new PositionIcon(R.drawable.haf_qwd_currpos, R.color.haf_map_qwd_accuracy_tint));
            }
        }
    }

}
