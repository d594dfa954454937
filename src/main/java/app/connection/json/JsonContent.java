/*
 * Reads a transport item from a Gson JsonObject, taking the label from "content" and the type from
 * "type", and keeps the object by reference.
 */
package app.connection.json;

import app.data.push.ContentType;
import app.data.push.Transport;
import app.talnolor.util.AboDatabase;

public final class JsonContent implements Transport {

    public final com.google.gson.JsonObject json;

    public JsonContent(com.google.gson.JsonObject json) {
        this.json = json;
    }

    @Override
    public String getLabel() {
        return AboDatabase.getConfigString(json, "content");
    }

    @Override
    public ContentType getType() {
        com.google.gson.JsonPrimitive t = json.getAsJsonPrimitive("type");
        String type = t.getAsString();
        // valueOf needs the exact constant name: an unknown string throws
        // IllegalArgumentException, and a missing "type" fails earlier with NullPointerException.
        return ContentType.valueOf(type);
    }

    @Override
    public String toString() {
        return json.toString();
    }

}
