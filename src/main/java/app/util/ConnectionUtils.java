package app.util;

import app.data.push.Connection;
import app.data.push.Stop;
import app.talnolor.util.AboDatabase;

/**
 * The widths, in characters, that a connection's time columns take in a connection list: the
 * time (hh:mm) and, where real time differs from it, the delay (" +5"). A list lays all its rows
 * out with the widest value.
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /** The departure column. */
    public static int getFirstColumnWidth(Connection connection) {
        Stop stop = connection.getDepartureStop();
        return stop == null ? 0 : getTimeWidth(stop.getDepartureTime(), stop.getDepartureRealTime());
    }

    /** The arrival column. */
    public static int getSecondColumnWidth(Connection connection) {
        Stop stop = connection.getArrivalStop();
        return stop == null ? 0 : getTimeWidth(stop.getArrivalTime(), stop.getArrivalRealTime());
    }

    private static int getTimeWidth(int scheduled, int realTime) {
        if (scheduled < 0) {
            return 0;
        }
        int width = 5;
        if (realTime >= 0 && realTime != scheduled) {
            int delay = AboDatabase.talnolorTimeToMinutes(realTime) - AboDatabase.talnolorTimeToMinutes(scheduled);
            width += 2 + String.valueOf(Math.abs(delay)).length();
        }
        return width;
    }
}
