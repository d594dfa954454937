package app;

/**
 * How departures are put into rows (see Location2).
 */
public class GroupingOptions {

    /** Departures of the same line, direction, origin and end stop share one row. */
    public boolean groupEntries;

    public boolean showRealtime;
}
