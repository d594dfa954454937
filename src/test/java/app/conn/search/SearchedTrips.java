package app.conn.search;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.time.LocalDate;

import org.robolectric.shadows.ShadowLooper;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Journey;
import app.talnolor.util.AboDatabase;
import de.talnolor.data.Location;

/**
 * For tests of what follows a trip search: runs one through the search service that the planner
 * gets for the shipped config and waits until its list is there.
 */
public final class SearchedTrips {
    public static final Location CENTRAL_STATION = new Location("Central Station", 1, 13405000, 52520000);
    public static final Location UNIVERSITY = new Location("University", 4, 13421100, 52512400);

    private SearchedTrips() {
    }

    /** Searches from one stop to another today from 08:00; the service holds the list found. */
    public static BaseSearchService search(Context context, Location from, Location to) throws InterruptedException {
        return search(context, new ConnectionRequestParams(from, to, new CalendarDate((int) LocalDate.now().toEpochDay(), 800)));
    }

    public static BaseSearchService search(Context context, ConnectionRequestParams params) throws InterruptedException {
        BaseSearchService service = AboDatabase.createTimetableProvider(context, params);
        service.searchNewConnection();
        for (int i = 0; i < 200 && service.connectionHolder == null && !service.status.hasError(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(service.status.state + " " + service.status.message, service.connectionHolder);
        return service;
    }

    /** The first ride (a section on a journey) of a connection, or null. */
    public static Journey firstRide(Connection connection) {
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof Journey) {
                return (Journey) connection.getSection(i);
            }
        }
        return null;
    }
}
