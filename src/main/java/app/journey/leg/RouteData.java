package app.journey.leg;

import app.data.push.CalendarDate;
import app.display.IconKeyProvider;

/**
 * The connections of one block of plan data, each read as a ConnectionImpl. The mode gives the
 * direction of the search: 1 and 2 forward (by departure), 3 and 4 backward (by arrival), the
 * second of each pair when the block holds the whole result. templates keeps every connection of
 * the block, in the block's order (by time), for paging to other days; connections holds those
 * of the chosen day.
 */
public class RouteData {

    public final ConnectionBuffer buffer;
    public final boolean byArrival;
    public ConnectionImpl[] connections;
    public int count;
    public final ConnectionImpl[] templates;
    public final int templateCount;
    /** The block's first day: day numbers less this are the days isRunningOnDay counts. */
    public final int dayOffset;
    public final IconKeyProvider dataSource;

    public RouteData(ConnectionBuffer buffer, int mode, IconKeyProvider context) {
        this.buffer = buffer;
        this.byArrival = mode > 2;
        // the connection count is the short at header byte 30
        count = buffer.readUnsignedShort(30);
        connections = new ConnectionImpl[count];
        for (int i = 0; i < count; i++) {
            connections[i] = new ConnectionImpl(buffer, i, context);
        }
        templates = connections.clone();
        templateCount = count;
        dayOffset = buffer.getFirstDay();
        dataSource = context;
    }

    /**
     * Keeps the connections that run on the given date's day (today for none: a request for now), in
     * their order, each set to that day; connections then holds just these.
     */
    public void select(CalendarDate date) {
        int day = (date != null ? date : new CalendarDate()).getDayIndex();
        int kept = 0;
        ConnectionImpl[] running = new ConnectionImpl[templateCount];
        for (int i = 0; i < templateCount; i++) {
            if (buffer.isRunningOnDay(templates[i].offset, day - dayOffset)) {
                templates[i].setDayIndex(day);
                running[kept++] = templates[i];
            }
        }
        connections = java.util.Arrays.copyOf(running, kept);
        count = kept;
    }
}
