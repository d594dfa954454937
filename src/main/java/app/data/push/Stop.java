package app.data.push;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

/**
 * A stop of a journey or section: its location, planned times (hhmm with extra days in front,
 * -1 if none), platforms, cancellations, attributes and messages.
 */
public interface Stop extends JourneyInfo {

    Location getLocation();

    IndexedList<Attribute> getAttributes();

    int getArrivalTime();

    int getDepartureTime();

    Platform getArrivalPlatform();

    Platform getDeparturePlatform();

    boolean isArrivalPlatformChanged();

    boolean isDeparturePlatformChanged();

    boolean isDepartureCancelled();

    boolean isArrivalCancelled();

    boolean isAdditional();

    /** Real-time arrival and departure (hhmm as the planned times), -1 if none. */
    int getArrivalRealTime();

    int getDepartureRealTime();

    /** The time zone offsets of the arrival and departure times, in minutes. */
    int getArrivalTzOffset();

    int getDepartureTzOffset();

    /** Whether the real-time value is only approximate. */
    boolean isArrivalApprox();

    boolean isDepartureApprox();

    /** Whether the time is not to be shown. */
    boolean isArrivalHidden();

    boolean isDepartureHidden();

    /** The colours of the icons shown at the arrival and departure times, 0 if none. */
    int getArrivalIcon();

    int getDepartureIcon();
}
