/*
 * Configuration for the map planner search screen: it extends the base search settings with a zoom
 * flag, a location, a zoom position builder and a refresh flag, all filled through one constructor
 * whose bit mask can replace any argument with its default.
 */
package app.connection.search;

import de.talnolor.data.Location;
import de.talnolor.maps.component.ZoomPositionBuilder;

public final class MapPlannerConfiguration extends SearchConfiguration {
    public boolean zoomOnLoad;
    public Location location;
    public ZoomPositionBuilder positionBuilder;
    public boolean forceRefresh;

    // Each set bit in defaultsMask selects the default value of the matching parameter
    public MapPlannerConfiguration(Integer limit, boolean enabled, boolean flag, boolean zoomOnLoad, Location location, ZoomPositionBuilder positionBuilder, boolean forceRefresh, int defaultsMask) {
        super((defaultsMask & 1) != 0 ? null : limit, (defaultsMask & 2) != 0 ? false : enabled, (defaultsMask & 4) != 0 ? false : flag);
        int limitDefaulted = defaultsMask & 1;
        // Unlike the other booleans, zoomOnLoad defaults to true when bit 8 is set.
        boolean zoomValue = (defaultsMask & 8) != 0 ? true : zoomOnLoad;
        int locationDefaulted = defaultsMask & 16;
        int builderDefaulted = defaultsMask & 32;
        boolean refreshValue = (defaultsMask & 64) != 0 ? false : forceRefresh;
        this.zoomOnLoad = zoomValue;
        this.location = locationDefaulted != 0 ? null : location;
        this.positionBuilder = builderDefaulted != 0 ? null : positionBuilder;
        this.forceRefresh = refreshValue;
    }

    public MapPlannerConfiguration() {
        // 127 sets all seven bits, so every argument is ignored: limit, location and builder
        // become null, enabled, flag and forceRefresh false, and zoomOnLoad true.
        this(null, false, false, false, null, null, false, 127);
    }
}
