/*
 * Single-method interface for receivers of a Location.
 */
package app.history.ui;

import de.talnolor.data.Location;

public interface LocationTarget {
    void setLocation(Location location);
}
