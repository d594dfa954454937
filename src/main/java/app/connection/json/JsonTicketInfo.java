/*
 * Exposes a JSON ticket-info object as a TicketCategory: messages are deserialized with Gson into
 * Message objects, fares are wrapped as OfferJson offers, and scalar fields come through
 * JsonUtils.
 */
package app.connection.json;

import app.data.push.Message;
import app.data.push.TicketCategory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import support.core.app.data.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public final class JsonTicketInfo implements TicketCategory {

    public Gson gson;
    public final JsonObject json;

    public JsonTicketInfo(JsonObject json) {
        this.json = json;
        gson = ConnectionJson.createGson();
    }

    @Override
    public List<Message> getZones() {
        JsonArray jsonArray = this.json.getAsJsonArray("messages");
        if (jsonArray != null) {
            // JsonArray is not a Java Collection, so collectionSizeOrDefault falls back to an
            // initial capacity of 10; each message is parsed with a newly created Gson, while
            // getMessage uses the gson field.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(jsonArray, 10));
            for (JsonElement jsonElement : jsonArray) {
                arrayList.add((Message) ConnectionJson.createGson().fromJson(jsonElement, Message.class));
            }
            return arrayList;
        }
        // With no messages key the shared immutable Kotlin empty list is returned, so callers must
        // not add to it; getTickets does the same for fares.
        return (List) EmptyList.INSTANCE;
    }

    @Override
    public Iterable getTickets() {
        JsonArray jsonArray = this.json.getAsJsonArray("fares");
        if (jsonArray != null) {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(jsonArray, 10));
            for (JsonElement jsonElement : jsonArray) {
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                arrayList.add(new OfferJson(asJsonObject));
            }
            return arrayList;
        }
        return EmptyList.INSTANCE;
    }

    @Override
    public String getDescription() {
        return JsonUtils.getStringProperty(this.json, "description");
    }

    @Override
    public String getIconName() {
        return JsonUtils.getStringProperty(this.json, "iconName");
    }

    @Override
    public Message getMessage(int n) {
        // There is no null check here: a missing messages key throws, and n must lie from 0 to
        // getMessageCount minus one.
        return gson.fromJson(json.getAsJsonArray("messages").get(n), Message.class);
    }

    @Override
    public int getMessageCount() {
        JsonArray jsonArray = json.getAsJsonArray("messages");
        return jsonArray != null ? jsonArray.size() : 0;
    }

    @Override
    public String getName() {
        return JsonUtils.getStringProperty(json, "name");
    }

    @Override
    public int getSortOrder() {
        // Sort order comes from fromConSect and ticket count from toConSect, each with -1 as the
        // fallback argument.
        return JsonUtils.getIntProperty(json, "fromConSect", -1);
    }

    @Override
    public int getTicketCount() {
        return JsonUtils.getIntProperty(json, "toConSect", -1);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
