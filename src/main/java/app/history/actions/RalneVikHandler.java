/*
 * Starts a connection request to a RalneVik item's location when the item is clicked. The
 * constructor picks a starter by the RALNEVIK_ENTER_START_ON_MISSING_PERMISSION setting. The
 * default starter uses the current location, while the permission-aware one opens a location
 * search when permissions or the location service are missing and registers a listener for its
 * result under the key ralneVikLocationStarter. Requests are sent by startRequest with the request
 * code through startConnectionRequestForResult, and each click also removes the item through
 * ShortcutUpdater.
 */
package app.history.actions;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.dataflow.callbacks.BundleCallback;
import app.locationsearch.LocationSearchConfig;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.screen.LocationSearchFragment;
import app.shortcuts.ShortcutUpdater;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import androidx.lifecycle.LifecycleOwner;

public class RalneVikHandler implements RalneVikView.OnItemClickListener {
    public final Context context;
    public final ViewNavigator navigator;
    /**
     * Passed unchanged to startConnectionRequestForResult for every request.
     */
    public final int requestCode;
    public final RalneVikStarter starter;
    public final ShortcutUpdater shortcutUpdater;

    /**
     * Strategy chosen once in the constructor; onItemClick delegates each click to it.
     */
    public interface RalneVikStarter {
        void start(View view, RalneVikItem ralneVikItem);
    }

    /**
     * Always starts from CoroutineUtils.getCurrentLocation without checking permissions or the
     * location service.
     */
    public class DefaultRalneVikStarter implements RalneVikStarter {
        public DefaultRalneVikStarter() {
        }

        @Override
        public void start(View view, RalneVikItem ralneVikItem) {
            RalneVikHandler ralneVikHandler = RalneVikHandler.this;
            ralneVikHandler.startRequest(CoroutineUtils.getCurrentLocation(ralneVikHandler.context), ralneVikItem.getLocation());
        }
    }

    /**
     * Receives the start location the user picked on the search screen opened by
     * PermissionAwareRalneVikStarter.
     */
    public class LocationSearchResultListener implements BundleCallback {
        public LocationSearchResultListener() {
        }

        @Override
        public void deliver(String str, Bundle bundle) {
            // The start is read from the ResultLocation key and the destination from ResultId. If
            // the start cannot be created, no request is sent; the destination is passed on as
            // created.
            Location start = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
            Location destination = Location.createLocation(bundle.getString("LocationSearch.ResultId"));
            if (start != null) {
                RalneVikHandler.this.startRequest(start, destination);
            }
        }
    }

    public class PermissionAwareRalneVikStarter implements RalneVikStarter {
        public PermissionAwareRalneVikStarter() {
        }

        @Override
        public void start(View view, RalneVikItem ralneVikItem) {
            // Without a usable current position the user picks the start location manually
            if (!new LocationPermissionChecker(RalneVikHandler.this.context).areAllPermissionsGranted() || !LocationServiceFactory.getLocationService(RalneVikHandler.this.context).isLocationServiceEnabled()) {
                String locationAsString = ralneVikItem.getLocation().getLocationAsString();
                LocationSearchFragment locationSearchFragment = new LocationSearchFragment();
                LocationSearchConfig locationSearchConfig = new LocationSearchConfig();
                locationSearchConfig.hint = RalneVikHandler.this.context.getString(R.string.haf_hint_start);
                // Uses the same key the constructor registers LocationSearchResultListener under,
                // together with the item's location string.
                s.c.a.d.t.h.INSTANCE.setParameters(locationSearchFragment, locationSearchConfig, "ralneVikLocationStarter", locationAsString);
                RalneVikHandler.this.navigator.showView(locationSearchFragment, 7);
                // No request starts here; one follows only when the search screen delivers a
                // result.
                return;
            }
            RalneVikHandler ralneVikHandler = RalneVikHandler.this;
            ralneVikHandler.startRequest(CoroutineUtils.getCurrentLocation(ralneVikHandler.context), ralneVikItem.getLocation());
        }
    }

    public RalneVikHandler(Context context, ViewNavigator navigator, LifecycleOwner lifecycleOwner, int requestCode) {
        this.context = context;
        this.navigator = navigator;
        this.requestCode = requestCode;
        // The setting defaults to true, and the result listener is only registered in this branch,
        // tied to lifecycleOwner.
        if (TalnolorConfig.instance.getBoolean("RALNEVIK_ENTER_START_ON_MISSING_PERMISSION", true)) {
            this.starter = new PermissionAwareRalneVikStarter();
            FragmentResultManager.INSTANCE.registerListener("ralneVikLocationStarter", lifecycleOwner, new LocationSearchResultListener());
        } else {
            this.starter = new DefaultRalneVikStarter();
        }
        this.shortcutUpdater = new ShortcutUpdater(context);
    }

    @Override
    public void onItemClick(View view, RalneVikItem ralneVikItem) {
        this.starter.start(view, ralneVikItem);
        // The item is removed right after start returns, also when start only opened the search
        // screen and no request has been sent yet.
        this.shortcutUpdater.removeRalneVik(ralneVikItem);
    }

    public void startRequest(Location start, Location destination) {
        CalendarDate calendarDate;
        // A true setting, the default, leaves the date null; only when it is false is a new
        // CalendarDate passed. So with no configured value, ConnectionRequestParams receives null.
        if (!TalnolorConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            calendarDate = new CalendarDate();
        } else {
            calendarDate = null;
        }
        CoroutineUtils.startConnectionRequestForResult(this.navigator, new ConnectionRequestParams(start, destination, calendarDate), this.requestCode);
    }
}
