package app.map.overlay2;

import com.google.gson.reflect.TypeToken;
import de.talnolor.maps.pojo.OfflineSupport;

import java.util.Map;

/**
 * Type token for a map of offline support entries by key.
 */
public class OfflineSupportMapLoader extends TypeToken<Map<String, OfflineSupport>> {
    public OfflineSupportMapLoader(OfflineTileRegistry tileRegistry) {

    }
}
