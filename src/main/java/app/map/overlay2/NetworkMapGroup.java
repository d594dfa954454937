package app.map.overlay2;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of the network map list (an entry of "groups"): an object with id and title, or just
 * its id as a plain string. Plans name their group by its id.
 */
public class NetworkMapGroup {
    public final Context context;
    public final JSONObject json;

    public NetworkMapGroup(Context context, String group) throws JSONException {
        this.context = context;
        this.json = group.trim().startsWith("{") ? new JSONObject(group) : new JSONObject().put("id", group);
    }

    public String getId() {
        return json.optString("id");
    }
}
