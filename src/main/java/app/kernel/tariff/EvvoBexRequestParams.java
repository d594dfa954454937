package app.kernel.tariff;

import app.data.push.CalendarDate;

import de.talnolor.data.Location;

/**
 * A tariff search, as the tariff search screen takes it: from where to where, when (null: now)
 * and in which tariff context; the result screen sets the fare variant the user picks (null: none).
 */
public final class EvvoBexRequestParams {
    public final Location startLocation;
    public final Location targetLocation;
    public final CalendarDate date;
    public final String tariffContext;
    public String variant;

    public EvvoBexRequestParams(Location startLocation, Location targetLocation, CalendarDate date, String tariffContext) {
        this.startLocation = startLocation;
        this.targetLocation = targetLocation;
        this.date = date;
        this.tariffContext = tariffContext;
    }
}
