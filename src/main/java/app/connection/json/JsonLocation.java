/*
 * Exposes one JSON location object through the Categorized interface, reading every field from the
 * held object at each call rather than copying it.
 */
package app.connection.json;

import app.data.push.Categorized;
import com.google.gson.JsonObject;
import support.core.app.data.util.JsonUtils;

public final class JsonLocation implements Categorized {

    public final JsonObject json;

    public JsonLocation(JsonObject jsonObject) {
        json = jsonObject;
    }

    @Override
    public String getKey() {
        return JsonUtils.getStringProperty(json, "identifier");
    }

    @Override
    public String getValue() {
        return JsonUtils.getStringProperty(json, "region");
    }

    @Override
    public String getName() {
        return JsonUtils.getStringProperty(json, "name");
    }

    @Override
    public int getType() {
        // The type comes from the integer key type, with 0 passed as the fallback argument.
        return JsonUtils.getIntProperty(json, "type", 0);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
