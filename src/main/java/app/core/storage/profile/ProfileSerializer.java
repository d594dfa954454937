package app.core.storage.profile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.conn.search.ConnectionRequestParams;
import app.kernel.RequestParams;

/**
 * Writes a profile as text and reads it back: its name and its options as the request's query
 * string. Two profiles with the same text hold the same options under the same name.
 */
public class ProfileSerializer {

    public String serialize(Profile profile) {
        JsonObject json = new JsonObject();
        json.addProperty("name", profile.name);
        json.addProperty("params", profile.requestParams.toQueryString());
        return json.toString();
    }

    public Profile deserialize(String text) {
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        ConnectionRequestParams params = RequestParams.parseParams(ConnectionRequestParams.class, json.get("params").getAsString());
        return new Profile(json.get("name").getAsString(), params);
    }
}
