/*
 * Stop-click handler for journey details. It opens the station info screen for the clicked stop,
 * dated from the stop's time on the journey's departure date.
 */
package app.screen;

import android.view.View;

import app.navigation.TalnolorConfig;
import app.data.push.CalendarDate;
import app.data.push.Stop;
import app.location.ui.StationTableMode;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;

import app.talnolor.util.AboDatabase;

public final class StopClickListener implements JourneyDetailsFragment.StopViewListener {
    public final JourneyDetailsScreen owner;

    public StopClickListener(JourneyDetailsScreen journeyDetailsFragment2) {
        this.owner = journeyDetailsFragment2;
    }

    @Override
    public final void onStopClicked(Stop stop, View view) {
        JourneyDetailsScreen journeyDetailsFragment2 = this.owner;
        // Nothing happens when stops are configured as not clickable or when the stop is null.
        if (!TalnolorConfig.instance.getBoolean("JOURNEY_DETAIL_STOPS_NOT_CLICKABLE", false) && stop != null) {
            Location location = stop.getLocation();
            // With MAIN_MAST_SUPPORT on, a location that has a main mast is replaced by that main
            // mast.
            if (TalnolorConfig.instance.getBoolean("MAIN_MAST_SUPPORT", false) && location.getMainMast() != null) {
                location = location.getMainMast();
            }
            CalendarDate calendarDate = null;
            // A departure time takes precedence over an arrival time, and -1 counts as no time.
            // Both combine the stop's time with the date of the journey's departure. For example,
            // arrival 500 at a stop with no departure gives the journey's departure date with time
            // 500.
            if (stop.getDepartureTime() > -1) {
                int time = stop.getDepartureTime();
                CalendarDate journeyDate = journeyDetailsFragment2.journey.getAllStops().getDepartureDate();
                // Without a journey departure date, the date stays null.
                if (journeyDate != null) {
                    calendarDate = new CalendarDate(journeyDate.getDate(), time);
                }
            } else if (stop.getArrivalTime() > -1) {
                int time = stop.getArrivalTime();
                CalendarDate journeyDate = journeyDetailsFragment2.journey.getAllStops().getDepartureDate();
                if (journeyDate != null) {
                    calendarDate = new CalendarDate(journeyDate.getDate(), time);
                }
            } else if (!TalnolorConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                calendarDate = new CalendarDate();
            }
            // The location screen opens on its INFO tab with the chosen location and date.
            LocationScreen openLocationScreen = AboDatabase.openLocationScreen(journeyDetailsFragment2.requireContext(), new LocationScreen.TabConfig(null, StationTableMode.INFO), location, calendarDate);
            ((ScreenNavigation) journeyDetailsFragment2.getViewNavigator()).showView(openLocationScreen, 7);
        }
    }
}
