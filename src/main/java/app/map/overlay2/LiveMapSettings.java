/*
 * Holds the options of one live map and passes changes on to a listener: vehicle position mode,
 * network layer, train number and realtime choices, and the product filter. The constructor takes
 * the first position mode that parseZugPosModes finds in the live map and keeps CALC when there is
 * none. saveSettings and refresh both cast the listener to LiveMapManager, so a listener of
 * another type fails there with ClassCastException. Without a listener, both of them do nothing.
 */
package app.map.overlay2;

import de.talnolor.data.TalnolorDataTypes;

import android.text.TextUtils;

import app.coroutine.util.CoroutineUtils;
import app.enums.EnumMappings;
import app.talnolor.util.AboDatabase;
import app.map.layer.HaitiTileUrlProvider;
import app.map.overlay3.LiveMapManager;
import app.storage.KeyValueStore;
import app.storage.ReminderMap;

import de.talnolor.data.TalnolorDataTypes.ZugPosMode;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LiveMapSettings {
    /**
     * Suffix of the preferences name "livemapsettings_" + key that saveSettings writes to.
     */
    public final String key;
    public final LiveMap liveMap;
    public final MapConfiguration mapConfiguration;
    public Boolean enabledFlag;
    public TalnolorDataTypes.ZugPosMode zugPosMode = TalnolorDataTypes.ZugPosMode.CALC;
    public boolean networkLayer = true;
    /**
     * These hold the int constants of TrainNumber and TrainsWithoutRT below; both start at 1,
     * which is their NONE value.
     */
    public int lineNumber = 1;
    public int trainsWithoutRt = 1;
    public List<LiveMapProduct> products;
    public Listener listener;

    public LiveMapSettings(String str, LiveMap liveMap, MapConfiguration mapConfiguration) {
        this.key = str;
        this.liveMap = liveMap;
        TalnolorDataTypes.ZugPosMode[] talnolorDataTypes$ZugPosModeArr = parseZugPosModes();
        if (talnolorDataTypes$ZugPosModeArr != null && talnolorDataTypes$ZugPosModeArr.length > 0) {
            this.zugPosMode = talnolorDataTypes$ZugPosModeArr[0];
        }
        this.mapConfiguration = mapConfiguration;
    }

    /** Has the live map redraw its vehicles with these settings; nothing without a listener. */
    public void refresh() {
        if (listener != null) {
            ((LiveMapManager) listener).requestRefresh();
        }
    }

    /**
     * Stores the manager's liveMapSettings, which need not be this object, but only when the
     * configuration asks for persistent settings. It then adds or removes the network layer on the
     * map component to match that object's networkLayer flag. The layer step runs even when
     * nothing is stored.
     */
    public void saveSettings() {
        Listener listener = this.listener;
        if (listener != null) {
            LiveMapManager liveMapManager = (LiveMapManager) listener;
            if (liveMapManager.mapConfiguration.getSaveSettingsPersistent()) {
                LiveMapSettings liveMapSettings = liveMapManager.liveMapSettings;
                // Any failure while opening or writing the preferences is caught here, so the
                // layer step below still runs.
                try {
                    ReminderMap reminderMap = (ReminderMap) AboDatabase.openMapPreferences(liveMapSettings.mapConfiguration, "livemapsettings_" + liveMapSettings.key);
                    // Every value is stored as a string: the mode by its ordinal and the boolean
                    // as "true" or "false".
                    reminderMap.preferences.edit().putString("zugposmode", "" + liveMapSettings.zugPosMode.ordinal()).apply();
                    reminderMap.preferences.edit().putString("networklayer", "" + liveMapSettings.networkLayer).apply();
                    // Collects the ids of enabled products and skips null or empty ids. Enabled
                    // "a", disabled "b" and enabled "" give "a"; enabled "a" and "c" give "a|c".
                    List linkedList = new LinkedList();
                    if (liveMapSettings.products != null) {
                        Iterator<LiveMapProduct> it = liveMapSettings.products.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            LiveMapProduct next = it.next();
                            if (next.getEnabled()) {
                                if (!TextUtils.isEmpty(next.getId())) {
                                    linkedList.add(next.getId());
                                }
                            }
                        }
                    }
                    reminderMap.preferences.edit().putString("productbits", "" + CoroutineUtils.join((String[]) ((LinkedList) linkedList).toArray(new String[0]), "|")).apply();
                    reminderMap.preferences.edit().putString("linenumber", "" + EnumMappings.zeroBasedIndex(liveMapSettings.lineNumber)).apply();
                    reminderMap.preferences.edit().putString("trinaswithoutrt", "" + EnumMappings.zeroBasedIndex(liveMapSettings.trainsWithoutRt)).apply();
                } catch (Exception e) {
                }
            }
            HaitiTileUrlProvider haitiTileUrlProvider = liveMapManager.networkLayer;
            if (haitiTileUrlProvider != null) {
                if (liveMapManager.liveMapSettings.networkLayer) {
                    haitiTileUrlProvider.enabled = true;
                    liveMapManager.mapComponent.addLayer(haitiTileUrlProvider);
                } else {
                    haitiTileUrlProvider.enabled = false;
                    liveMapManager.mapComponent.removeLayer(haitiTileUrlProvider);
                }
            }
        }
    }

    /**
     * Maps each trimmed name in the live map's mode list to its ZugPosMode, keeping list order.
     * Unknown names are skipped and duplicates are kept. A null live map or list gives an empty
     * array. For example [" REPORT_ONLY", "X", "CALC"] gives [REPORT_ONLY, CALC].
     */
    public TalnolorDataTypes.ZugPosMode[] parseZugPosModes() {
        List<String> list;
        LiveMap liveMap = this.liveMap;
        if (liveMap != null) {
            list = liveMap.getZugposModes();
        } else {
            list = null;
        }
        LinkedList linkedList = new LinkedList();
        if (list != null) {
            for (String str : list) {
                String trim = str.trim();
                if ("CALC".equals(trim)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC);
                } else if ("CALC_FOR_REPORT_START".equals(trim)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT_START);
                } else if ("REPORT_ONLY".equals(trim)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.REPORT_ONLY);
                } else if ("CALC_REPORT".equals(trim)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC_REPORT);
                } else if ("CALC_ONLY".equals(trim)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC_ONLY);
                } else if ("CALC_FOR_REPORT".equals(trim)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT);
                } else if ("REPORT_ONLY_WITH_STOPS".equals(trim)) {
                    linkedList.add(TalnolorDataTypes.ZugPosMode.REPORT_ONLY_WITH_STOPS);
                }
            }
        }
        return (TalnolorDataTypes.ZugPosMode[]) linkedList.toArray(new TalnolorDataTypes.ZugPosMode[linkedList.size()]);
    }

    /**
     * Marker type with no methods; the code only works with it when it is a LiveMapManager.
     */
    public interface Listener {
    }

    /** The train number option as stored in lineNumber: not offered, numbers shown, hidden. */
    public static final class TrainNumber {
        public static final int NONE = 1;
        public static final int SHOW = 2;
        public static final int HIDE = 3;
    }

    /** The option for trains without realtime as stored in trainsWithoutRt: not offered, all, realtime only. */
    public static final class TrainsWithoutRT {
        public static final int NONE = 1;
        public static final int ALL = 2;
        public static final int ONLY_REALTIME = 3;
    }
}
