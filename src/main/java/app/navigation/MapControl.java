package app.navigation;

import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapData;

/**
 * Operations a map-hosting component exposes, plus access to its map view model.
 */
public interface MapControl {
	/* map control */
	/**
	 * Moves the map view to center on the specified location.
	 */
	void centerOn(GeoPoint location);

	void resetMap();

	void zoomTo(ZoomPositionBuilder trackedPositions);

	void showMapData(MapData mapData, boolean animated);

    MapViewModel getViewModel();

    /**
     * Shows the map content of the screen now on top again (its MapListener is asked anew): the
     * same work as resetMap, under the name the screens call.
     */
    default void refresh() {
        resetMap();
    }
}
