package app.coroutine.util;

import android.content.Context;

import java.util.List;

/**
 * The rest of CoroutineUtils: the members its callers name that take or give types still held out of
 * the build with the cycle (Location, Connection, Section, Segment, ScreenNavigation2, WellaLinConfig,
 * ConnectionRequestParams, ...). CoroutineUtils itself stays in the build (AppUtils and about 50 other
 * files of the build call it), so these wait here, held out, and move into CoroutineUtils in the step in
 * which those types join the build; then this piece goes.
 */
public final class CoroutineUtils {

    // ---- the current position

    /**
     * The current position as a location to search from or to (type TYP_CURRENT_POS, named by
     * haf_current_position); the search puts the device's position in its place.
     */
    public static de.talnolor.data.Location getCurrentPositionLocation(Context context) {
        de.talnolor.data.Location location = new de.talnolor.data.Location(context.getString(de.talnolor.android.R.string.haf_current_position));
        location.setType(de.talnolor.data.Location.TYP_CURRENT_POS);
        return location;
    }

    public static de.talnolor.data.Location getCurrentLocation(Context context) {
        return getCurrentPositionLocation(context);
    }

    public static de.talnolor.data.Location createCurrentPosition(Context context) {
        return getCurrentPositionLocation(context);
    }

    /** The last known position that a screen starts from: the current position, resolved when it is used. */
    public static de.talnolor.data.Location getLastKnownLocation(Context context) {
        return getCurrentPositionLocation(context);
    }

    // ---- times of connections and station board entries

    /**
     * When the section leaves (departure) or arrives (else), on the connection's day: the time in
     * effect, real time where there is one (hhmm with extra days in front).
     */
    public static app.data.push.CalendarDate getSectionTime(app.data.push.Connection connection, app.data.push.Section section, boolean departure) {
        // getDestination2 is the stop a section leaves from, getOrigin2 the one it arrives at
        app.data.push.Stop stop = departure ? section.getDestination2() : section.getOrigin2();
        return new app.data.push.CalendarDate(connection.getCalendar().getDate(), stopTime(stop, departure, true));
    }

    public static app.data.push.CalendarDate resolveDate(app.data.push.Connection connection, app.data.push.Section section, boolean departure) {
        return getSectionTime(connection, section, departure);
    }

    /** The stop's departure or arrival time (hhmm): the time in effect (AboDatabase.getEffectiveTime) if asked for, else the planned one. */
    private static int stopTime(app.data.push.Stop stop, boolean departure, boolean realTime) {
        if (realTime) {
            return app.talnolor.util.AboDatabase.getEffectiveTime(stop, departure);
        }
        return departure ? stop.getDepartureTime() : stop.getArrivalTime();
    }

    /** When the station board entry leaves (departure) or arrives at the stop, in milliseconds. */
    public static long getTime(app.data.push.Segment segment, boolean departure, boolean realTime) {
        return segmentDate(segment, departure, realTime).getMillis();
    }

    private static app.data.push.CalendarDate segmentDate(app.data.push.Segment segment, boolean departure, boolean realTime) {
        return new app.data.push.CalendarDate(segment.getStart().getDate(), stopTime(segment.getEnd(), departure, realTime));
    }

    /** Whether the entry's planned time at the stop lies on the day that was searched (any day without a search time). */
    public static boolean isOnSearchDay(app.data.push.Segment segment, app.data.push.CalendarDate searchTime, boolean departure) {
        return searchTime == null || segmentDate(segment, departure, false).getDate() == searchTime.getDate();
    }

    public static boolean matchesRequestTime(app.data.push.Segment segment, app.data.push.CalendarDate requestTime, boolean departure) {
        return isOnSearchDay(segment, requestTime, departure);
    }

    /** The first of the journeys that has not left (departure) or arrived yet, -1 if all have. */
    public static int findSelectedIndex(List<app.data.push.Segment> journeys, boolean departure) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < journeys.size(); i++) {
            if (getTime(journeys.get(i), departure, true) >= now) {
                return i;
            }
        }
        return -1;
    }

    // ---- opening screens

    /** Opens the station board of the request on the station board's stack and keeps the request in the history. */
    public static void openWellaLinScreen(android.app.Activity activity, app.navigation.ScreenNavigation2 navigation,
                                          app.permission.PermissionRequestHost permissionHost, app.stationtable.request.WellaLinConfig request) {
        navigation.replaceScreen(app.talnolor.util.AboDatabase.openLocationScreenForRequest(activity, null, request),
                de.talnolor.app.menu.navigationactions.StationTable.INSTANCE, 7);
        app.history.CacheManager.getRequestHistory().add(request);
    }

    public static void showStationTable(android.app.Activity activity, app.navigation.ScreenNavigation2 navigation,
                                        app.ui.base.ScreenFragment from, app.stationtable.request.WellaLinConfig request) {
        openWellaLinScreen(activity, navigation, null, request);
    }

    /** Searches the connections of the request and shows them (the overview, as the planner shows its results). */
    public static void startConnectionRequest(app.navigation.ScreenNavigation2 navigation, app.conn.search.ConnectionRequestParams request) {
        app.cache.details.ConnectionPresenterHolder holder = createPresenterHolder(null);
        holder.listener.onSelect(request);
        navigation.showView(holder.loader, 7);
    }

    /**
     * A search from a history item, as ON_HISTORY_ITEM_SELECTED has it (MainConfig.getOnHistoryItemSelected):
     * FILL (3) makes the request the planner's and shows the planner, the others search at once.
     */
    public static void startConnectionRequestForResult(app.navigation.ScreenNavigation2 navigation, app.conn.search.ConnectionRequestParams request, int mode) {
        if (mode == 3) {
            app.conn.search.RequestDispatcher.INSTANCE.setParams(request);
            navigation.pushScreen(de.talnolor.app.menu.navigationactions.ConnectionSearch.INSTANCE);
        } else {
            startConnectionRequest(navigation, request);
        }
    }

    // ---- line styles of individual legs

    /** An individual leg's line: dotted for a walk, solid for a ride of one's own (bike, car, taxi, ...). */
    public static de.talnolor.data.TalnolorDataTypes.LineStyle getLineStyle(app.data.push.Leg leg) {
        return leg.isWalk() ? walkLineStyle() : de.talnolor.data.TalnolorDataTypes.LineStyle.SOLID;
    }

    /** The style that a leg's icon is drawn in: its line style, no colours of its own. */
    public static app.data.push.Style resolveColor(app.data.push.Leg leg) {
        b.a.u.delegate.DefaultLineStyle style = new b.a.u.delegate.DefaultLineStyle();
        style.lineStyle = getLineStyle(leg);
        return style;
    }

    /**
     * The connection overview for a search or an interval alert (null: a search): the navigator over the
     * groups of found connections, which takes the search's requests and is the screen shown.
     */
    public static app.cache.details.ConnectionPresenterHolder createPresenterHolder(de.talnolor.data.IntervalPushAbo pushAbo) {
        app.cache.details.ConnectionGroupNavigator navigator = new app.cache.details.ConnectionGroupNavigator(pushAbo, false);
        return new app.cache.details.ConnectionPresenterHolder(navigator, navigator);
    }

    /** The info page (URL_INFO) in the app's web view screen, titled as the info entry. */
    public static app.ui.base.ScreenFragment createWebview(androidx.activity.ComponentActivity activity) {
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString("de.talnolor.framework.WebViewScreen.URL",
                app.net.UrlBuilder.resolveUrlTemplate(activity, app.navigation.TalnolorConfig.instance.store.getString("URL_INFO", "NO")));
        arguments.putString("de.talnolor.framework.WebViewScreen.TITLE", activity.getString(de.talnolor.common.R.string.haf_nav_title_imprint));
        app.ui.base.WebViewScreen screen = new app.ui.base.WebViewScreen();
        screen.setArguments(arguments);
        return screen;
    }

    /** Shows the name of the location that the live data holds (nothing while it holds none) in the text view. */
    public static void bindLocation(android.widget.TextView view, androidx.lifecycle.LifecycleOwner owner,
                                    androidx.lifecycle.LiveData<? extends de.talnolor.data.Location> location) {
        location.observe(owner, value -> view.setText(value == null ? null : value.getName()));
    }

    /** The time span that an interval alert watches, its begin and end time ("07:00 - 08:30"); empty for any other alert. */
    public static String formatIntervalText(Context context, app.data.push.Subscription subscription) {
        if (!(subscription instanceof de.talnolor.data.IntervalPushAbo)) {
            return "";
        }
        de.talnolor.data.IntervalPushAbo abo = (de.talnolor.data.IntervalPushAbo) subscription;
        return app.display.TravelTextFormatter.formatTime(context, abo.getIntervalBegin()) + " - "
                + app.display.TravelTextFormatter.formatTime(context, abo.getIntervalEnd());
    }

    /** The tracking event of a push action: 1 created, 2 changed, 4 deleted (any other: pressed). */
    public static String getTrackingEvent(int action) {
        switch (action) {
            case 1:
                return "push-created";
            case 2:
                return "push-changed";
            case 4:
                return "push-deleted";
            default:
                return "push-pressed";
        }
    }

    /** Tracks a push action (see getTrackingEvent) on an alert of the given type (3: a reminder). */
    public static void trackEvent(int action, int type) {
        de.talnolor.tracking.Webbug.trackEvent(getTrackingEvent(action),
                new de.talnolor.tracking.Webbug.Param("type", type == 3 ? "hoponoffalarm" : String.valueOf(type)));
    }

    /** Tracks a push action (see getTrackingEvent) on a subscription, typed as the push center names its sections. */
    public static void trackSubscription(int action, app.data.push.Subscription subscription) {
        String type;
        if (subscription instanceof de.talnolor.data.ConnectionPushAbo) {
            type = "tripalarm";
        } else if (subscription instanceof de.talnolor.data.IntervalPushAbo) {
            type = "commuteralarm";
        } else if (subscription instanceof de.talnolor.data.JourneyPushAbo) {
            type = "journeyalarm";
        } else if (subscription instanceof de.talnolor.data.RegionPushAbo) {
            type = "regionalarm";
        } else {
            type = "alarm";
        }
        de.talnolor.tracking.Webbug.trackEvent(getTrackingEvent(action), new de.talnolor.tracking.Webbug.Param("type", type));
    }

    // ---- the server's verdict on this app version

    /**
     * Shows the version dialog (showVersionDialog) when the verdict that the server last gave on
     * this app version, as stored from its answers, is the given state; the button's listener may
     * be null (the button then just closes the dialog).
     */
    public static void reportState(Context context, app.clientinfo.ClientInfo.VersionState state,
                                   android.content.DialogInterface.OnClickListener onContinue) {
        if (app.talnolor.util.AboDatabase.getServerSideClientInfo(context).getVersionState() == state) {
            showVersionDialog(context, state, onContinue);
        }
    }

    // ---- station board rows

    /** getDisplayFlags: the rows show a platform column. */
    public static final int DISPLAY_PLATFORM = 1;
    /** getDisplayFlags: the rows show real times. */
    public static final int DISPLAY_REALTIME = 2;

    /**
     * What a group of board entries shows, by the stops at the board's station: a platform column
     * where any of them has a platform, real times where any has one (departures or arrivals).
     */
    public static int getDisplayFlags(java.util.List<app.data.push.Segment> segments, boolean departure) {
        int flags = 0;
        for (app.data.push.Segment segment : segments) {
            app.data.push.Stop stop = segment.getStop();
            if (stop == null) {
                continue;
            }
            if ((departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform()) != null) {
                flags |= DISPLAY_PLATFORM;
            }
            if ((departure ? stop.getDepartureRealTime() : stop.getArrivalRealTime()) >= 0) {
                flags |= DISPLAY_REALTIME;
            }
        }
        return flags;
    }
}
