package app.map;

import de.talnolor.maps.data.MapData;

/**
 * Interface for objects that can show and hide {@link MapData} objects.
 */
public interface MapDataListener {

    /**
     * Shows the given MapData on the map.
     *
     * @param mapData the data to show
     */
    void showMapData(MapData mapData);

    /**
     * Removes the given MapData from the map.
     *
     * @param mapData the data to remove
     */
    void hideMapData(MapData mapData);

    /**
     * Schedules the given callback for the given entry.
     *
     * @param entry    the entry the callback belongs to
     * @param callback the callback to run
     */
    void scheduleAction(int entry, Runnable callback);
}
