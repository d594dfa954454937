package app;

/**
 * How departures are put into rows (see DepartureGroup).
 */
public class GroupingOptions {

    /** Departures of the same line, direction, origin and end stop share one row. */
    public boolean groupEntries;

    public boolean showRealtime;
}
