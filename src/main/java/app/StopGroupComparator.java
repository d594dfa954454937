package app;

import app.display.LocationTimeComparator;

/**
 * Orders the rows under one stop of a station board grouped by stop by the time of their first
 * departure (or arrival, on an arrival board).
 */
public class StopGroupComparator extends LocationTimeComparator {

    public StopGroupComparator(boolean departure) {
        this.useDeparture = departure;
    }
}
