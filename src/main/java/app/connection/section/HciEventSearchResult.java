package app.connection.section;

import app.data.push.LocationStore;
import app.data.push.Station;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIEvent;
import de.talnolor.hci.model.HCIServiceResult_EventSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of an HCI event search as a location store: the events are its stations, their
 * places its locations, and a tapped place finds the events held there.
 */
public class HciEventSearchResult implements LocationStore {

    public final List<Station> events = new ArrayList<>();
    /** The id of the event group chosen in the events screen's filter, null for all events. */
    public String requestId;

    public HciEventSearchResult(HCIServiceResult_EventSearch result) {
        if (result.getEvtL() != null) {
            for (HCIEvent event : result.getEvtL()) {
                events.add(new HciEvent(event, result.getCommon()));
            }
        }
    }

    @Override
    public void setKey(String key) {
        this.requestId = key;
    }

    /** The events of the chosen group, all events when none is chosen. */
    @Override
    public List<Station> getStations() {
        if (requestId == null) {
            return events;
        }
        List<Station> found = new ArrayList<>();
        for (Station event : events) {
            if (requestId.equals(event.getGroupId())) {
                found.add(event);
            }
        }
        return found;
    }

    @Override
    public List<Location> getLocations() {
        List<Location> locations = new ArrayList<>();
        for (Station event : events) {
            if (event.getLocation() != null && !locations.contains(event.getLocation())) {
                locations.add(event.getLocation());
            }
        }
        return locations;
    }

    @Override
    public List<Station> findStations(Location location) {
        List<Station> found = new ArrayList<>();
        for (Station event : events) {
            if (event.getLocation() != null && event.getLocation().equals(location)) {
                found.add(event);
            }
        }
        return found;
    }
}
