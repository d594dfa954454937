package support.core.app.data.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reading and writing optional members of JSON objects: a missing or null member reads as null
 * (or the default), and a null value is not written.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    private static JsonElement member(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String getStringProperty(JsonObject json, String key) {
        JsonElement element = member(json, key);
        return element != null ? element.getAsString() : null;
    }

    public static int getIntProperty(JsonObject json, String key, int defaultValue) {
        JsonElement element = member(json, key);
        return element != null ? element.getAsInt() : defaultValue;
    }

    public static boolean getBooleanProperty(JsonObject json, String key) {
        JsonElement element = member(json, key);
        return element != null && element.getAsBoolean();
    }

    /** Writes the string member unless the value is null. */
    public static void putIconByKey(JsonObject json, String key, String value) {
        if (value != null) {
            json.addProperty(key, value);
        }
    }

    /** Writes the member unless the value is null. */
    public static void putConfigValue(JsonObject json, String key, JsonElement value) {
        if (value != null) {
            json.add(key, value);
        }
    }

    /** Writes the number member; a negative value removes it (as AboDatabase.updateMapEntry does). */
    public static void updateMapEntry(JsonObject json, String key, int value) {
        if (value >= 0) {
            json.addProperty(key, value);
        } else {
            json.remove(key);
        }
    }
}
