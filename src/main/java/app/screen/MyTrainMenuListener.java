/*
 * Handles the items of the my-train stop popup. Each item id is mapped to an action on
 * MyTrainSearchScreen: opening the stop's station screen, starting a connection search from the
 * stop, or showing the stop's location info.
 */
package app.screen;

import android.view.MenuItem;

import app.connection.search.ScreenSelector.ScreenSelectorBuilder;
import app.data.push.Stop;
import app.conn.search.ConnectionRequestParams;
import app.location.ui.StationTableMode;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.location.LocationScreen;

import app.talnolor.util.AboDatabase;

public final class MyTrainMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final MyTrainSearchScreen actions;
    public final Stop item;

    public MyTrainMenuListener(MyTrainSearchScreen myTrainSearchScreen, Stop stop) {
        this.actions = myTrainSearchScreen;
        this.item = stop;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MyTrainSearchScreen myTrainSearchScreen = this.actions;
        Stop stop = this.item;
        // Departure and fetcher open the station screen with true; arrival and feeder open it with
        // false.
        if (menuItem.getItemId() == R.id.menu_show_departure || menuItem.getItemId() == R.id.menu_show_fetcher) {
            myTrainSearchScreen.openLocationScreen(stop, true);
        } else if (menuItem.getItemId() == R.id.menu_show_arrival || menuItem.getItemId() == R.id.menu_show_feeder) {
            myTrainSearchScreen.openLocationScreen(stop, false);
        } else if (menuItem.getItemId() == R.id.menu_take_location_as_start) {
            // The stop becomes the origin with no destination, and the search time comes from
            // getSearchDateTime for the stop with false.
            ConnectionRequestParams connectionRequestParams = new ConnectionRequestParams(stop.getLocation(), null, myTrainSearchScreen.getSearchDateTime(stop, false));
            ScreenSelectorBuilder screenSelectorBuilder = new ScreenSelectorBuilder();
            screenSelectorBuilder.requestParams = connectionRequestParams;
            // The result limit for this search is fixed at 200.
            screenSelectorBuilder.configuration.limit = (Integer) 200;
            screenSelectorBuilder.showInNavigation(myTrainSearchScreen.getViewNavigator(), false);
        } else if (menuItem.getItemId() != R.id.menu_show_info) {
            return false;
        } else {
            ((ScreenNavigation) myTrainSearchScreen.getViewNavigator()).showView(AboDatabase.openLocationScreen(myTrainSearchScreen.requireContext(), new LocationScreen.TabConfig(null, StationTableMode.INFO), stop.getLocation(), null), 7);
        }
        // Each handled item returns true, marking the click as consumed.
        return true;
    }
}
