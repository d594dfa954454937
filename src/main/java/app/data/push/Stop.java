package app.data.push;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

/**
 * A stop of a journey or section: its location, planned times (hhmm with extra days in front,
 * -1 if none), platforms, cancellations, attributes and messages.
 */
public interface Stop {

    Location getLocation();

    IndexedList<Attribute> getAttributes();

    Message getMessage(int index);

    int getMessageCount();

    int getArrivalTime();

    int getDepartureTime();

    Platform getArrivalPlatform();

    Platform getDeparturePlatform();

    boolean isArrivalPlatformChanged();

    boolean isDeparturePlatformChanged();

    boolean isDepartureCancelled();

    boolean isAdditional();
}
