/*
 * Lets the user choose what to do with a location picked from history by showing a popup menu
 * anchored to the tapped view. The menu is inflated from haf_history_location_select_menu, and the
 * departure/arrival item is hidden for non-station locations. Item clicks go to a
 * LocationMenuClickListener bound to this handler and the location.
 */
package app.history.actions;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import androidx.appcompat.widget.PopupMenu;

/**
 * Shows a popup menu for the selected location. LocationMenuClickListener later reads activity,
 * navigator and permissionHost from this handler.
 */
public class HistoryLocationClickHandler extends LocationClickHandler {
    public final Activity activity;
    public final PermissionRequestHost permissionHost;
    public final ViewNavigator navigator;

    public HistoryLocationClickHandler(Activity activity, ViewNavigator screenNavigation2, PermissionRequestHost permissionHost) {
        this.activity = activity;
        this.navigator = screenNavigation2;
        this.permissionHost = permissionHost;
    }

    @Override
    public void onLocationSelected(View view, Location location) {
        showPopupMenu(view, location);
    }

    private void showPopupMenu(View view, Location location) {
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.haf_history_location_select_menu, popupMenu.getMenu());
        // findItem returns null when the inflated menu has no item with this id, and in that case
        // nothing is hidden.
        MenuItem findItem = popupMenu.getMenu().findItem(de.talnolor.common.R.id.menu_show_departure_arrival);
        // Departures/arrivals are only offered for stations
        if (findItem != null && location.getType() != Location.TYP_STATION) {
            findItem.setVisible(false);
        }
        // A new listener is created for each popup, so each menu acts on the location it was
        // opened for.
        popupMenu.setOnMenuItemClickListener(new LocationMenuClickListener(this, location));
        popupMenu.show();
    }
}
