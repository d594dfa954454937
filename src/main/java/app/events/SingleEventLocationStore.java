/*
 * Location store holding exactly one event, so the details map shows only that event. Locations
 * and stations are returned as new one-element lists. Equality and hashing follow the wrapped
 * event, so stores for equal events match as map keys.
 */
package app.events;

import de.talnolor.data.Location;

import app.data.push.LocationStore;
import app.data.push.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SingleEventLocationStore implements LocationStore {

    public final Station event;

    public SingleEventLocationStore(Station event) {
        this.event = event;
    }

    @Override
    public List<Location> getLocations() {
        ArrayList<Location> locations = new ArrayList<>();
        locations.add(event.getLocation());
        return locations;
    }

    @Override
    public List<Station> getStations() {
        ArrayList<Station> stations = new ArrayList<>();
        stations.add(event);
        return stations;
    }

    /**
     * Keys are not stored; the store has no identity beyond its event.
     */
    @Override
    public void setKey(String s) {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || SingleEventLocationStore.class != o.getClass()) {
            return false;
        }

        SingleEventLocationStore that = (SingleEventLocationStore) o;
        return Objects.equals(this.event, that.event);
    }

    @Override
    public int hashCode() {
        return event.hashCode();
    }

    @Override
    public List<Station> findStations(Location location) {
        // Tap lookups find no stations here, so EventMapScreen builds no event flyout content for
        // this store.
        return null;
    }
}
