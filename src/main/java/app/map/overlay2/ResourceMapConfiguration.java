/*
 * Builds a map configuration from raw JSON resources. The shared common tables of the pojo
 * serializers are cleared and refilled, then the given config files are decoded in order and the
 * first map whose name equals the key is kept. When map configs and a mapping are both given, the
 * constructor rewrites that tree in place: modes take names, zoom levels, boxes and urls from base
 * layers, modes without a base layer are dropped down to a minimum count, and quick-selection and
 * network layers are resolved or removed. The remaining methods read values from the resulting
 * tree.
 */
package app.map.overlay2;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.ConfigException;
import app.coroutine.util.CoroutineUtils;
import app.map.MissingConfigException;
import de.talnolor.data.MapConfig;
import de.talnolor.data.MapConfigs;
import de.talnolor.data.MapLayer;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapHciMapping;
import de.talnolor.maps.pojo.BaseHaitiLayer;
import de.talnolor.maps.pojo.BaseHaitiLayerSerializer;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.BoundingBoxKt;
import de.talnolor.maps.pojo.BoundingBoxSerializer;
import de.talnolor.maps.pojo.GeoFeature;
import de.talnolor.maps.pojo.GeoFeatureSerializer;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationGroupSerializer;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.LocationLayerSerializer;
import de.talnolor.maps.pojo.Map;
import de.talnolor.maps.pojo.MapCommons;
import de.talnolor.maps.pojo.MapConfigurations;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MapModeSerializer;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.NetworkHaitiLayer;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.pojo.WalkCircleConf;
import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;

public final class ResourceMapConfiguration implements MapConfiguration {

    public final String key;
    public final Map settings;
    /**
     * Starts as "UNKNOWN" and is replaced by the settings' hash once a map is loaded;
     * isCompatibleVersion compares stored codes against it.
     */
    public String persistenceVersion;

    public ResourceMapConfiguration(@NonNull Context context, @NonNull String key, @NonNull List<Integer> configFileResources,
                                    @Nullable MapConfigs mapDataConfig, @Nullable MapHciMapping mapHciMapping) {

        this.key = key;
        persistenceVersion = "UNKNOWN";

        Map map = null;
        try {

            // The common tables are filled before any map file is decoded, so they already hold
            // this configuration's entries when the map JSON is read.
            loadCommonConfigs(context);

            // Resources are tried in list order and the first one holding a map named key wins;
            // later files are never opened. An empty list leaves map null and ends in
            // MissingConfigException.
            for (int res : configFileResources) {
                if ((map = loadMap(context, res)) != null) {
                    break;
                }
            }

        } catch (IOException e) {
            // Only IOException is wrapped here; decoding errors from the serializer pass through
            // unchanged.
            throw new ConfigException("invalid configuration for key: " + this.key, e);
        }

        if (map == null) {
            throw new MissingConfigException(this.key);
        }

        this.settings = map;
        // The version is taken before the mapping rewrites below, so those changes never alter the
        // stored string.
        this.persistenceVersion = String.valueOf(this.settings.hashCode());

        MapSettingsHolder mapSettingsHolder = new MapSettingsHolder(settings, this.key);

        // resolve references inside the tree against the refs inside a mapConfig
        if (mapDataConfig != null && mapHciMapping != null) {
            MapConfig currentMapConfig;
            // configNames maps a settings key to config tags; every tag found in mapDataConfig is
            // applied in turn, so a later tag works on the tree already changed by earlier ones.
            java.util.Map<String, List<String>> configs = mapHciMapping.getConfigNames();

            if (configs != null) {
                List<String> configList = configs.get(mapSettingsHolder.key);
                if (configList != null) {
                    for (String configIdentifier : configList) {
                        currentMapConfig = mapDataConfig.findByTag(configIdentifier);
                        if (currentMapConfig != null) {
                            int listModeCount = 0;
                            for (MapMode mode : mapSettingsHolder.settings.getModes()) {
                                if (mode.getSystemModeList()) {
                                    listModeCount++;
                                }
                            }
                            // The minimum is the number of list modes plus one, so removals below
                            // always leave at least one other mode; for example, one list mode and
                            // three others give a minimum of 2, so at most two modes are removed.
                            int minimumModes = 1 + listModeCount;
                            // Walking from the end lets remove(i) drop the current mode without
                            // shifting the indexes still to be visited.
                            for (int i = mapSettingsHolder.settings.getModes().size() - 1; i >= 0; i--) {
                                MapMode currentMode = mapSettingsHolder.settings.getModes().get(i);

                                if (currentMode.getSystemModeList()) {
                                    // skip List mode
                                    continue;
                                }

                                // The mapping's mapModes table takes priority; without an entry,
                                // map and satellite system modes use fixed idents and any other
                                // mode uses its own id, so a satellite mode missing from the table
                                // is looked up as "NATIVE_SATELLITE".
                                String mapString = (String) mapHciMapping.getMapModes().get(currentMode.getId());

                                if (mapString == null) {
                                    if (currentMode.getSystemModeMap()) {
                                        mapString = "NATIVE";
                                    } else if (currentMode.getSystemModeSatellite()) {
                                        mapString = "NATIVE_SATELLITE";
                                    } else {
                                        // no legacy ident found inside mapping
                                        mapString = currentMode.getId();
                                    }
                                }

                                MapLayer baseLayer = currentMapConfig.findBaseLayer(mapString);

                                if (baseLayer == null) {

                                    currentMode.getId();

                                    // When the count is already at the minimum, the mode stays in
                                    // the list untouched, with the values the file gave it.
                                    if (mapSettingsHolder.settings.getModes().size() > minimumModes) {
                                        // we are not at minimum and can remove this entry (will only be executed when List mode is already in there)
                                        mapSettingsHolder.settings.getModes().remove(i);
                                    }

                                    continue;
                                } else {
                                    currentMode.getId();
                                }


                                // apply the layer found inside the mapConfig to the mode
                                currentMode.setName(baseLayer.getLabel());
                                currentMode.setNotice(baseLayer.getNotice());
                                // The notice key is kept only while the config gives a notice; a
                                // null notice clears both.
                                currentMode.setNoticeKey(baseLayer.getNotice() == null ? null : currentMode.getNoticeKey());
                                currentMode.setMinZoomlevel(baseLayer.getMinZoomLevel());
                                currentMode.setMaxZoomlevel(baseLayer.getMaxZoomLevel());
                                currentMode.setBoundingBox(baseLayer.getInitialBoundingBox() != null ? BoundingBoxKt.toBoundingBox(baseLayer.getInitialBoundingBox()) : null);
                                currentMode.setBoundingBoxMax(baseLayer.getMaxBoundingBox() != null ? BoundingBoxKt.toBoundingBox(baseLayer.getMaxBoundingBox()) : null);
                                currentMode.setAlpha(baseLayer.getAlpha());

                                // List modes were skipped above, so here this is true only for map
                                // and satellite system modes, which keep the hosts and urls from
                                // the file; any other mode gets the config's hosts, at most one
                                // url, and no retina urls.
                                boolean isListMap = currentMode.getSystemModeList() || currentMode.getSystemModeMap() || currentMode.getSystemModeSatellite();
                                if (!isListMap) {
                                    currentMode.setHosts(baseLayer.getHosts());
                                    String standardUrl = baseLayer.getUrl();
                                    currentMode.setUrls(standardUrl != null ? CoroutineUtils.listOf(standardUrl) : kotlin.collections.EmptyList.INSTANCE);
                                    currentMode.setRetinaUrls(kotlin.collections.EmptyList.INSTANCE);
                                }

                                // If several base layers show initially, the one processed last
                                // wins; because the loop runs backwards, that is the earliest such
                                // mode in the list.
                                if (baseLayer.isShowInitially()) {
                                    mapSettingsHolder.settings.setDefaultModeId(currentMode.getId());
                                }

                            }

                            //
                            // Resolve HAITI layers
                            if (mapSettingsHolder.settings.getMobilitymap() != null) {

                                MobilityMap mobilityMap = mapSettingsHolder.settings.getMobilitymap();
                                List<QuickSelectionGroup> quickSelectionGroupList = mobilityMap.getQuickSelectionGroup();

                                if (quickSelectionGroupList != null) {

                                    for (QuickSelectionGroup quickSelectionGroup : quickSelectionGroupList) {

                                        for (QuickSelectionItem quickSelectionItem : quickSelectionGroup.getQuickSelectionItem()) {

                                            BaseHaitiLayer layer = quickSelectionItem.getHaitiRef();
                                            if (layer != null) { // may be null

                                                // A resolved item takes the config's values and is
                                                // enabled only when that layer shows initially; an
                                                // unresolved item loses its layer reference but
                                                // stays in its group.
                                                MapLayer currentLayer = mapSettingsHolder.resolveLayer(currentMapConfig, mapHciMapping, layer);
                                                if (currentLayer == null) {

                                                    layer.getId();

                                                    // remove layer if there is no mapping
                                                    quickSelectionItem.setHaitiRef(null);
                                                } else {
                                                    mapSettingsHolder.applyLayer(layer, currentLayer);

                                                    quickSelectionItem.setEnabled(currentLayer.isShowInitially());
                                                }
                                            }
                                        } // for: item in quickSelectionGroup

                                    } // for: quickSelectionGroup in quickSelectionGroupList

                                } // if: quickSelectionGroupList

                            } // if: mapSettingsHolder.settings.getMobilitymap

                            if (mapSettingsHolder.settings.getNetworkLayer() != null) {

                                NetworkHaitiLayer networkHaitiLayer = mapSettingsHolder.settings.getNetworkLayer();

                                // An unresolved network layer is removed from the settings, so any
                                // later tag finds no network layer to resolve.
                                MapLayer currentLayer = mapSettingsHolder.resolveLayer(currentMapConfig, mapHciMapping, networkHaitiLayer);
                                if (currentLayer == null) {

                                    networkHaitiLayer.getId();

                                    // reset
                                    mapSettingsHolder.settings.setNetworkLayer(null);
                                } else {
                                    mapSettingsHolder.applyLayer(networkHaitiLayer, currentLayer);

                                    networkHaitiLayer.setEnabled(currentLayer.isShowInitially());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Nullable
    public final de.talnolor.maps.pojo.MapMode findMode(List<de.talnolor.maps.pojo.MapMode> list, @Nullable String modeName) {
        if (modeName != null) {
            for (de.talnolor.maps.pojo.MapMode mode : list) {
                if (modeName.equals(mode.getId())) {
                    return mode;
                }
            }
        }
        return null;
    }

    @Nullable
    public final Map loadMap(@NonNull Context context, int config) throws IOException {
        // The whole resource is read as one string, because the "\A" delimiter matches only at the
        // start of input; an empty resource passes "" to the decoder.
        InputStream is = context.getResources().openRawResource(config);
        InputStreamReader result = new InputStreamReader(is);

        Map found = null;
        try {
            Scanner scanner = new Scanner(result).useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            // Decoding uses the shared serializer, so unknown JSON keys are ignored rather than
            // failing.
            MapConfigurations configurations = serializer.decodeFromString(MapConfigurations.Companion.serializer(), json);

            for (Map map : configurations.getMap()) {
                // Null entries in the decoded list are skipped, and a map with a null name never
                // matches the key.
                if (Objects.equals(map != null ? map.getName() : null, this.key)) {
                    found = map;
                    break;
                }
            }

        } catch (Throwable e) {
            // The reader is closed on both paths; on failure the exception is passed to
            // closeFinally and then rethrown.
            CoroutineUtils.closeFinally(result, e);
            throw e;
        }
        CoroutineUtils.closeFinally(result, null);

        return found;
    }

    /**
     * Loads a common raw resource and registers its entries at the serializers.
     *
     * @param context      The context object
     * @param resourceName The name of the raw resource
     */
    public final void loadCommonResource(@NonNull Context context, @Nullable String resourceName) {
        if (resourceName == null || resourceName.isEmpty()) {
            // allow empty names
            return;
        }

        Resources resources = context.getResources();
        // Names are resolved as raw resources of the app's own package; an identifier of 0 means
        // no such resource exists, so optional files are simply skipped.
        int resIdentifier = resources.getIdentifier(resourceName, "raw", context.getPackageName());

        if (resIdentifier == 0) {
            // ignore ids that could not get found
            return;
        }

        InputStream is = resources.openRawResource(resIdentifier);
        InputStreamReader result = new InputStreamReader(is);
        MapCommons mapCommons;
        try {
            Scanner scanner = new Scanner(result).useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            mapCommons = serializer.decodeFromString(MapCommons.Companion.serializer(), json);
        } catch (Throwable e) {
            CoroutineUtils.closeFinally(result, e);
            throw e;
        }
        CoroutineUtils.closeFinally(result, null);

        // Each entry is put into its serializer's common table by id; files loaded later put their
        // entries after earlier ones, so a repeated id is put again with the later value.
        if (mapCommons != null) {

            for (de.talnolor.maps.pojo.MapMode mode : mapCommons.getModes()) {
                if (!mode.getId().isEmpty()) { // don't allow empty ids
                    MapModeSerializer.INSTANCE.getCommon().put(mode.getId(), mode);
                }
            }

            for (BaseHaitiLayer baseHaitiLayer : mapCommons.getHaitiLayers()) {
                if (!baseHaitiLayer.getId().isEmpty()) { // don't allow empty ids
                    BaseHaitiLayerSerializer.INSTANCE.getCommon().put(baseHaitiLayer.getId(), baseHaitiLayer);
                }
            }

            for (LocationGroup locationGroup : mapCommons.getLocationGroups()) {

                if (!locationGroup.getId().isEmpty()) { // don't allow empty ids
                    LocationGroupSerializer.INSTANCE.getCommon().put(locationGroup.getId(), locationGroup);
                }

                // Layers nested in a group are registered in the same table as top-level location
                // layers, even when the group's own id is empty.
                for (LocationLayer layer : locationGroup.getLocationLayer()) {
                    if (!layer.getId().isEmpty()) { // don't allow empty ids
                        LocationLayerSerializer.INSTANCE.getCommon().put(layer.getId(), layer);
                    }
                }
            }

            for (LocationLayer locationLayer : mapCommons.getLocationLayers()) {
                if (!locationLayer.getId().isEmpty()) { // don't allow empty ids
                    LocationLayerSerializer.INSTANCE.getCommon().put(locationLayer.getId(), locationLayer);
                }
            }

            for (GeoFeature geoFeature : mapCommons.getGeoFeatures()) {
                if (!geoFeature.getId().isEmpty()) { // don't allow empty ids
                    GeoFeatureSerializer.INSTANCE.getCommon().put(geoFeature.getId(), geoFeature);
                }
            }

            // TODO: are boundingboxes really needed?
            for (BoundingBox bb : mapCommons.getBoundingBoxes()) {
                String id = bb.getId();
                // Unlike the other entries, a bounding box id may be null, so both null and empty
                // ids are skipped.
                if ((id != null) && !id.isEmpty()) { // don't allow empty ids
                    BoundingBoxSerializer.INSTANCE.getCommon().put(id, bb);
                }
            }
        }
    }

    /**
     * All six tables are cleared first so entries from a previously loaded configuration cannot
     * remain, then files load in a fixed order: base, default, one per suffix, then all suffixes
     * combined; suffixes "a" and "b" load haf_map_common_a, haf_map_common_b, then
     * haf_map_common_a_b.
     */
    public final void loadCommonConfigs(@NonNull Context context) {
        // clear the common entries of all serializers
        MapModeSerializer.INSTANCE.getCommon().clear();
        BaseHaitiLayerSerializer.INSTANCE.getCommon().clear();
        LocationGroupSerializer.INSTANCE.getCommon().clear();
        LocationLayerSerializer.INSTANCE.getCommon().clear();
        GeoFeatureSerializer.INSTANCE.getCommon().clear();
        BoundingBoxSerializer.INSTANCE.getCommon().clear();

        // Load base file
        loadCommonResource(context, "haf_map_common_base");

        // Load default file
        loadCommonResource(context, "haf_map_common");

        // Load a file for each suffix
        String[] suffixes = AppUtils.getResourceSuffixes();
        for (String suffix : suffixes) {
            loadCommonResource(context, "haf_map_common_" + suffix);
        }

        // Load the file for all suffixes combined
        if (suffixes.length > 1) {
            loadCommonResource(context, "haf_map_common_" + CoroutineUtils.joinToString(suffixes, "_"));
        }
    }

    @Override
    @Nullable
    public final BoundingBox getBoundingBox() {
        return settings.getBoundingBox();
    }

    @Override
    @Nullable
    public final BoundingBox getBoundingBoxMax() {
        return settings.getBoundingBoxMax();
    }

    @Nullable
    @Override
    public final de.talnolor.maps.pojo.MapMode getDefaultMapMode(String mapModeName) {
        // Falls back from the requested name to the settings' default mode id and then to the
        // first mode, so null is returned only when there are no modes.
        List<de.talnolor.maps.pojo.MapMode> modes = getMapModes();
        de.talnolor.maps.pojo.MapMode currentMapMode = findMode(modes, mapModeName);
        if (currentMapMode == null) {
            currentMapMode = findMode(modes, settings.getDefaultModeId());
        }
        if (currentMapMode == null && !modes.isEmpty()) {
            currentMapMode = modes.get(0);
        }
        return currentMapMode;
    }

    @NonNull
    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public final LiveMap getLiveMapConfiguration() {
        return settings.getLivemap();
    }

    @NonNull
    @Override
    public final List<de.talnolor.maps.pojo.MapMode> getMapModes() {
        return settings.getModes();
    }

    @Override
    public final MobilityMap getMobilityMapConfiguration() {
        return settings.getMobilitymap();
    }

    @Override
    public final String getName() {
        return settings.getName();
    }

    @Override
    public final NetworkHaitiLayer getNetworkLayer() {
        return settings.getNetworkLayer();
    }

    @NonNull
    @Override
    public String getPersistenceVersionCode() {
        return persistenceVersion;
    }

    @Override
    public final Reachability getReachability() {
        return settings.getReachability();
    }

    @Override
    public final boolean getSaveSettingsPersistent() {
        return settings.getSaveSettingsPersistent();
    }

    @Override
    public final boolean getShowFavorites() {
        return settings.getShowFavorites();
    }

    @Override
    public boolean getShowRalneVik() {
        return settings.getShowRalneVik();
    }

    @Nullable
    @Override
    public WalkCircleConf getWalkCircles() {
        return settings.getWalkCircles();
    }

    @Override
    public final boolean isAugmentedRealityEnabled() {
        return settings.getAugmentedRealityEnabled();
    }

    @Override
    public final boolean isBookTaxiEnabled() {
        return settings.getBookTaxiEnabled();
    }

    @Override
    public final boolean isCompatibleVersion(@NonNull String code) {
        // An exact string match with the settings' hash; the initial "UNKNOWN" is replaced in the
        // constructor before any caller can read it.
        return code.equals(persistenceVersion);
    }

    @Override
    public final boolean isCurrentPositionEnabled() {
        return settings.getCurrentPositionEnabled();
    }

    @Override
    public final boolean isExternalProductFilterEnabled() {
        return settings.getExternalProductFilterEnabled();
    }

    @Override
    public final boolean isFlyoutsInitiallyExpandedEnabled() {
        return settings.getFlyoutsInitiallyExpanded();
    }

    @Override
    public final boolean isInitialZoomCurrentPositionEnabled() {
        return settings.getInitialZoomCurrentPositionEnabled();
    }

    @Override
    public final boolean isLocationSearchEnabled() {
        return settings.getLocationSearchEnabled() || settings.getLocationSearchEnabled();
    }

    @Override
    public final boolean isLongClickEnabled() {
        return settings.getLongClickEnabled();
    }

    @Override
    public final boolean isMarkPositionEnabled() {
        return settings.getMarkPositionEnabled();
    }

    @Override
    public final boolean isMaterialSwitcherEnabled() {
        return settings.getMaterialSwitcherEnabled();
    }

    @Override
    public final boolean isQrCodeEnabled() {
        return settings.getQrCodeEnabled();
    }

    @Override
    public final boolean isQuickWalkButtonEnabled() {
        return settings.getQuickWalkButtonEnabled();
    }

    @Override
    public final boolean isRotationEnabled() {
        return settings.getRotationEnabled();
    }

    @Override
    public final boolean isSettingsButtonBarShortcutEnabled() {
        return settings.getSettingsButtonBarShortcut();
    }

    @Override
    public final boolean isSettingsScreenEnabled() {
        return settings.getSettingsScreenEnabled();
    }

    @Override
    public final boolean isShowBoundingBoxEnabled() {
        return settings.getShowBoundingBoxEnabled();
    }

    @Override
    public boolean isShowListFlyoutEnabled() {
        return settings.getShowListFlyoutEnabled();
    }

    @Override
    public boolean isTripSearchEnabled() {
        return settings.getTripSearchEnabled();
    }

    @Override
    public final boolean isTiltEnabled() {
        return settings.getTiltEnabled();
    }

    @Override
    public final boolean showNearbyLocationsInFlyout() {
        return settings.getShowNearbyLocationsInFlyout();
    }

    /**
     * Shared decoder for loadMap and loadCommonResource, built once at class load with
     * JsonConfigBuilder, which turns on ignoring unknown keys and registers the map pojos'
     * contextual serializers.
     */
    public static final kotlinx.serialization.json.Json serializer = kotlinx.serialization.json.JsonKt.Json(kotlinx.serialization.json.Json.Default, JsonConfigBuilder.instance);
}
