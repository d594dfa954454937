/*
 * Holds a vector of locations and a FareInfo value as public fields.
 */
package app.data.push;

import de.talnolor.data.Location;

import java.util.Vector;

public class Route {

    public Vector<Location> locations;
    public FareInfo meta;

    public Route(LocationListBuilder locationListBuilder) {
    }
}
