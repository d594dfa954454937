package app.map.overlay2;

import app.map.layers.MapModeLayers;
import app.storage.KeyValueStore;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's choices on one map screen and the part of the map it shows: which switches of the
 * mobility map (quick selection groups and their items) are on, the walk circles, the traffic
 * time offset, and the visible bounds and zoom that the layers load for. Each change is told to
 * the listeners with the name of what changed. With a configuration that saves settings
 * persistently they are stored under "mapsettings".
 */
public class MapSettings {

    /** Told of each change, with the name of the setting (an item's layer or setting id). */
    public interface NetworkMapChangeListener {
        void onSettingChanged(String settingName);
    }

    public static final String CAMERA = "CAMERA";
    public static final String GROUPS = "GROUPS";
    public static final String WALK_CIRCLES = "WALK_CIRCLES";
    /** The name a change of the walk circles is told under (what WalkCircleOverlay listens for). */
    public static final String WALK_CIRCLE = "WALK_CIRCLE";
    public static final String TRAFFIC = "TRAFFIC";

    /** The configuration of the screen. */
    public final MapConfiguration store;
    /** The mobility map of the configuration, or null. */
    public final MobilityMap mobilityMap;
    /** Whether each quick selection group (by its index) is switched on. */
    public final boolean[] groupSelected;
    /** The index of the group switched on last, -1 while none is on. */
    public int selectedIndex = -1;
    /** The items standing for a map setting, by the setting's id ("TRAFFIC", "WALK_CIRCLES", ...). */
    public final Map<String, QuickSelectionItem> quickSelections = new ConcurrentHashMap<>();
    /** The top-left and bottom-right points of the visible map, null before the first camera event. */
    public volatile GeoPoint[] bounds;
    public volatile int zoomLevel;
    public boolean showWalkCircles;
    /** Minutes from now that the traffic layer shows; -1 switches it off. */
    public int timeOffsetMinutes = -1;
    /** The tile layers of the map mode shown, which the screen swaps when the mode changes. */
    public MapModeLayers mapModeLayers;

    private final Set<QuickSelectionItem> selectedItems = new HashSet<>();
    private final List<NetworkMapChangeListener> listeners = new CopyOnWriteArrayList<>();

    public MapSettings(MapConfiguration configuration) {
        this.store = configuration;
        this.mobilityMap = configuration.getMobilityMapConfiguration();
        List<QuickSelectionGroup> groups = mobilityMap != null ? mobilityMap.getQuickSelectionGroup() : java.util.Collections.emptyList();
        this.groupSelected = new boolean[groups.size()];
        // Items start in their configured state; a group is on when one of its items is.
        for (int i = 0; i < groups.size(); i++) {
            for (QuickSelectionItem item : groups.get(i).getQuickSelectionItem()) {
                if (item.getSettingsRef() != null) {
                    quickSelections.put(item.getSettingsRef().getId(), item);
                }
                if (item.getEnabled()) {
                    selectedItems.add(item);
                    groupSelected[i] = true;
                    selectedIndex = i;
                }
            }
        }
        QuickSelectionItem walkCircles = quickSelections.get(WALK_CIRCLES);
        showWalkCircles = walkCircles != null && walkCircles.getEnabled();
        QuickSelectionItem traffic = quickSelections.get(TRAFFIC);
        timeOffsetMinutes = traffic != null && traffic.getEnabled() ? 0 : -1;
        if (configuration.getSaveSettingsPersistent()) {
            restore();
        }
    }

    public void addChangeListener(NetworkMapChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(NetworkMapChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged(String settingName) {
        for (NetworkMapChangeListener listener : listeners) {
            listener.onSettingChanged(settingName);
        }
    }

    /** The name a change of the item is told under: its setting's id, else its layer's id. */
    private static String nameOf(QuickSelectionItem item) {
        if (item.getSettingsRef() != null) {
            return item.getSettingsRef().getId();
        }
        return item.getLayerRef() != null ? item.getLayerRef().getId() : GROUPS;
    }

    public boolean isGroupSelected(QuickSelectionGroup group) {
        List<QuickSelectionGroup> groups = mobilityMap != null ? mobilityMap.getQuickSelectionGroup() : null;
        int index = groups != null ? groups.indexOf(group) : -1;
        return index >= 0 && groupSelected[index];
    }

    public void setGroupSelected(int index, boolean selected) {
        if (groupSelected[index] == selected) {
            return;
        }
        groupSelected[index] = selected;
        if (selected) {
            selectedIndex = index;
        } else if (selectedIndex == index) {
            selectedIndex = -1;
            for (int i = 0; i < groupSelected.length; i++) {
                if (groupSelected[i]) {
                    selectedIndex = i;
                }
            }
        }
        notifyChanged(GROUPS);
    }

    public boolean isItemSelected(QuickSelectionItem item) {
        synchronized (selectedItems) {
            return selectedItems.contains(item);
        }
    }

    public void setItemSelected(QuickSelectionItem item, boolean selected) {
        synchronized (selectedItems) {
            if (selected ? !selectedItems.add(item) : !selectedItems.remove(item)) {
                return;
            }
        }
        String name = nameOf(item);
        if (WALK_CIRCLES.equals(name)) {
            showWalkCircles = selected;
            name = WALK_CIRCLE;
        } else if (TRAFFIC.equals(name)) {
            timeOffsetMinutes = selected ? Math.max(timeOffsetMinutes, 0) : -1;
        }
        notifyChanged(name);
    }

    /** Whether the item standing for the setting of this id is on. */
    public boolean isEnabled(String settingId) {
        QuickSelectionItem item = quickSelections.get(settingId);
        return item != null && isItemSelected(item);
    }

    public void setShowWalkCircles(boolean show) {
        QuickSelectionItem item = quickSelections.get(WALK_CIRCLES);
        if (item != null) {
            setItemSelected(item, show);
        } else if (showWalkCircles != show) {
            showWalkCircles = show;
            notifyChanged(WALK_CIRCLE);
        }
    }

    public void setTimeOffsetMinutes(int minutes) {
        if (timeOffsetMinutes != minutes) {
            timeOffsetMinutes = minutes;
            notifyChanged(TRAFFIC);
        }
    }

    /** The map moved: the layers load for the new bounds and zoom. */
    public void setCamera(GeoPoint[] bounds, int zoomLevel) {
        this.bounds = bounds;
        this.zoomLevel = zoomLevel;
        notifyChanged(CAMERA);
    }

    /** Stores the switches' states, the walk circles and the traffic offset. */
    public void saveSettings() {
        KeyValueStore preferences = AboDatabase.openMapPreferences(store, "mapsettings");
        StringBuilder groups = new StringBuilder();
        for (boolean selected : groupSelected) {
            groups.append(selected ? '1' : '0');
        }
        preferences.put("groups", groups.toString());
        preferences.put("selectedindex", String.valueOf(selectedIndex));
        StringBuilder items = new StringBuilder();
        if (mobilityMap != null) {
            for (QuickSelectionGroup group : mobilityMap.getQuickSelectionGroup()) {
                for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                    items.append(isItemSelected(item) ? '1' : '0');
                }
            }
        }
        preferences.put("items", items.toString());
        preferences.put("walkcircles", String.valueOf(showWalkCircles));
        preferences.put("trafficoffset", String.valueOf(timeOffsetMinutes));
    }

    /** Reads what saveSettings stored; states of a configuration with other switches are not read. */
    private void restore() {
        KeyValueStore preferences = AboDatabase.openMapPreferences(store, "mapsettings");
        String groups = preferences.get("groups");
        if (groups != null && groups.length() == groupSelected.length) {
            for (int i = 0; i < groupSelected.length; i++) {
                groupSelected[i] = groups.charAt(i) == '1';
            }
            String index = preferences.get("selectedindex");
            selectedIndex = index != null ? Integer.parseInt(index) : -1;
        }
        String items = preferences.get("items");
        if (items != null && mobilityMap != null) {
            int position = 0;
            Set<QuickSelectionItem> stored = new HashSet<>();
            for (QuickSelectionGroup group : mobilityMap.getQuickSelectionGroup()) {
                for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                    if (position < items.length() && items.charAt(position) == '1') {
                        stored.add(item);
                    }
                    position++;
                }
            }
            if (position == items.length()) {
                selectedItems.clear();
                selectedItems.addAll(stored);
            }
        }
        if (preferences.contains("walkcircles")) {
            showWalkCircles = Boolean.parseBoolean(preferences.get("walkcircles"));
        }
        if (preferences.contains("trafficoffset")) {
            timeOffsetMinutes = Integer.parseInt(preferences.get("trafficoffset"));
        }
    }
}
