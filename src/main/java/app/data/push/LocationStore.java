package app.data.push;

import de.talnolor.data.Location;

import java.util.List;

public interface LocationStore {

    void setKey(String key);

    List<Station> getStations();

    List<Location> getLocations();

    List<Station> findStations(Location location);
}
