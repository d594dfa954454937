/*
 * Journey details for a My Train journey: stop rows get MyTrainActionsListener actions, and a stop
 * can open a location screen for a search at that stop. getSearchDateTime combines the journey's
 * departure day with the stop's effective time, and openLocationScreen builds the request from it,
 * choosing offline-only or online-preferred search.
 */
package app.screen;

import app.talnolor.util.AboDatabase;
import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.location.LocationScreen;

import app.data.push.CalendarDate;
import app.data.push.Journey;
import app.data.push.Stop;
import app.navigation.TalnolorConfig;
import app.stationtable.request.WellaLinConfig;


public class MyTrainSearchScreen extends JourneyDetailsScreen implements TrainSearchMarker {
    public MyTrainSearchScreen(@NonNull Journey j) {
        super(j, null);
        deferCall(de.talnolor.common.R.string.haf_nav_title_mytrain);
    }

    @Override
    public JourneyDetailsFragment.StopViewListener createListCallback() {
        return new MyTrainActionsListener(this);
    }

    @Override
    public boolean isMapDisabled() {
        // Reads the MY_TRAIN_SHOW_USE_AS_DEPARTURE flag, false when it is unset.
        return TalnolorConfig.instance.getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE", false);
    }

    public final CalendarDate getSearchDateTime(Stop stop, boolean inProfile) {
        CalendarDate now = new CalendarDate();
        int searchTime = AboDatabase.getEffectiveTime(stop, inProfile);

        // A negative effective time falls back to the current minute of day, e.g. 14:05 gives 845.
        if (searchTime < 0) {
            searchTime = now.getMinuteOfDay();
        }

        CalendarDate date = journey.getAllStops().getDepartureDate();
        // Without a departure date the current day is used.
        if (date == null) {
            date = now;
        }

        return new CalendarDate(date.getDay(), searchTime);
    }

    public final void openLocationScreen(Stop station, boolean inProfile) {
        WellaLinConfig request = new WellaLinConfig(station.getLocation(), getSearchDateTime(station, inProfile), inProfile);
        request.searchMode = isOfflineMode() ? TalnolorDataTypes.SearchMode.OFFLINE_ONLY : TalnolorDataTypes.SearchMode.ONLINE_PREFERRED;

        // Journey and reference stop are attached only when this config option is on.
        if (MainConfig.instance.isLocationInfoFeederAndFetcher()) {
            request.journey = journey;
            request.referenceStop = station;
        }

        LocationScreen screen = AboDatabase.openLocationScreenForRequest(requireContext(), null, request);

        ((ScreenNavigation) getViewNavigator()).showView(screen, 7);
    }

    @Override
    public boolean hasAllStops() {
        return false;
    }
}
