package app.data.push;

import de.talnolor.data.Location;

public interface Station extends JourneyInfo {

    String getRegion();

    String getAddress();

    String getGroupId();

    String getShortName();

    String getName();

    CalendarDate getPosition();

    Location getLocation();

    /** The name of the icon the station shows on a map; null for the icon of its group. */
    default String getIconName() {
        return null;
    }
}
