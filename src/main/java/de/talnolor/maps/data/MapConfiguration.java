package de.talnolor.maps.data;

import java.util.List;

import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.NetworkHaitiLayer;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.pojo.WalkCircleConf;

/**
 * The settings of one map screen (its configuration name in the raw map configs): map modes and
 * areas, layers, and which controls and features the screen offers.
 */
public interface MapConfiguration {
    BoundingBox getBoundingBox();

    BoundingBox getBoundingBoxMax();

    MapMode getDefaultMapMode(String mapModeName);

    String getKey();

    LiveMap getLiveMapConfiguration();

    List<MapMode> getMapModes();

    MobilityMap getMobilityMapConfiguration();

    String getName();

    NetworkHaitiLayer getNetworkLayer();

    String getPersistenceVersionCode();

    Reachability getReachability();

    boolean getSaveSettingsPersistent();

    boolean getShowFavorites();

    boolean getShowRalneVik();

    WalkCircleConf getWalkCircles();

    boolean isAugmentedRealityEnabled();

    boolean isBookTaxiEnabled();

    /** Whether settings stored under the given version code still fit this configuration. */
    boolean isCompatibleVersion(String code);

    boolean isCurrentPositionEnabled();

    boolean isExternalProductFilterEnabled();

    boolean isFlyoutsInitiallyExpandedEnabled();

    boolean isInitialZoomCurrentPositionEnabled();

    boolean isLocationSearchEnabled();

    boolean isLongClickEnabled();

    boolean isMarkPositionEnabled();

    boolean isMaterialSwitcherEnabled();

    boolean isQrCodeEnabled();

    boolean isQuickWalkButtonEnabled();

    boolean isRotationEnabled();

    boolean isSettingsButtonBarShortcutEnabled();

    boolean isSettingsScreenEnabled();

    boolean isShowBoundingBoxEnabled();

    boolean isShowListFlyoutEnabled();

    boolean isTripSearchEnabled();

    boolean isTiltEnabled();

    boolean showNearbyLocationsInFlyout();
}
