package app.core.utils;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Section;

/**
 * Times of a connection's sections as dates.
 */
public final class ConnectionTimes {

    private ConnectionTimes() {
    }

    /**
     * The planned departure (or arrival) of the section: its first stop's departure time, or its
     * last stop's arrival time, on the connection's day.
     */
    public static CalendarDate getSectionTime(Connection connection, Section section, boolean departure) {
        int time = departure ? section.getDepartureStop().getDepartureTime() : section.getArrivalStop().getArrivalTime();
        return new CalendarDate(connection.getCalendar().getDate(), time);
    }
}
