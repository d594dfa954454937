/*
 * Runs the action chosen in a location popup menu: take the location as start, take it as
 * destination, or show its departures and arrivals. The current location from CoroutineUtils and a
 * new CalendarDate are fetched on every click. The handler's navigator, activity and permission
 * host supply what each action needs.
 */
package app.history.actions;

import android.view.MenuItem;

import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.stationtable.request.WellaLinConfig;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import androidx.appcompat.widget.PopupMenu;

public final class LocationMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final HistoryLocationClickHandler handler;
    public final Location location;

    public LocationMenuClickListener(HistoryLocationClickHandler handler, Location location) {
        this.handler = handler;
        this.location = location;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        Location currentLocation = CoroutineUtils.getCurrentLocation(this.handler.activity);
        CalendarDate calendarDate = new CalendarDate();
        boolean handled = true;
        // The two connection items differ only in argument order: the chosen location is the start
        // here and the destination below, with the current location at the other end.
        if (itemId == R.id.menu_take_location_as_start) {
            CoroutineUtils.startConnectionRequest(this.handler.navigator, new ConnectionRequestParams(this.location, currentLocation, calendarDate));
        } else if (itemId == R.id.menu_take_location_as_destination) {
            CoroutineUtils.startConnectionRequest(this.handler.navigator, new ConnectionRequestParams(currentLocation, this.location, calendarDate));
        } else if (itemId == R.id.menu_show_departure_arrival) {
            CoroutineUtils.openWellaLinScreen(this.handler.activity, this.handler.navigator, this.handler.permissionHost, new WellaLinConfig(this.location, calendarDate, true));
        } else {
            // Returning false leaves an unknown item unconsumed, as PopupMenu's click contract
            // defines.
            handled = false;
        }
        return handled;
    }
}
