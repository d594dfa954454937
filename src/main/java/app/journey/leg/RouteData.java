package app.journey.leg;

import app.data.push.CalendarDate;
import app.display.IconKeyProvider;

/**
 * The connections of one block of plan data, each read as a ConnectionImpl. The mode gives the
 * direction of the search: 1 and 2 forward (by departure), 3 and 4 backward (by arrival), the
 * second of each pair when the block holds the whole result.
 */
public class RouteData {

    public final ConnectionBuffer buffer;
    public final boolean byArrival;
    public ConnectionImpl[] connections;
    public int count;

    public RouteData(ConnectionBuffer buffer, int mode, IconKeyProvider context) {
        this.buffer = buffer;
        this.byArrival = mode > 2;
        // the connection count is the short at header byte 30
        count = buffer.readUnsignedShort(30);
        connections = new ConnectionImpl[count];
        for (int i = 0; i < count; i++) {
            connections[i] = new ConnectionImpl(buffer, i, context);
        }
    }

    /**
     * Keeps the connections that run on the given date's day, in their order, each set to that day.
     */
    public void select(CalendarDate date) {
        int day = date.getDayIndex();
        int kept = 0;
        for (int i = 0; i < count; i++) {
            if (buffer.isRunningOnDay(connections[i].offset, day - buffer.getFirstDay())) {
                connections[i].setDayIndex(day);
                connections[kept++] = connections[i];
            }
        }
        count = kept;
    }
}
