/*
 * Exposes a ticket offer stored as a Gson JsonObject through the Ticket interface, reading most
 * values on demand from fixed keys via AboDatabase helpers. Only the messages list is parsed once,
 * in the constructor; every other getter reads or parses the wrapped object afresh on each call,
 * so changes to json show up at the next call. Nested objects come back as JsonExternalContent,
 * JsonPrice and JsonTariffTicket views built over the nested JsonObjects.
 */
package app.connection.json;

import app.data.push.Category;
import app.data.push.Message;
import app.data.push.Price;
import app.data.push.Product2;
import app.data.push.Ticket;
import app.talnolor.util.AboDatabase;
import app.coroutine.util.CoroutineUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the {@link Ticket} interface as a JSON object.
 */
public final class OfferJson implements Ticket {

    /**
     * Backing object for every getter except getZones, which returns the list parsed once in the
     * constructor.
     */
    public final JsonObject json;
    public final List<Message> messages;
    public final Gson gson;

    public OfferJson(JsonObject json) {
        this.json = json;
        this.gson = ConnectionJson.createGson();

        JsonArray messages = json.getAsJsonArray("messages");
        List mappedMessages;
        if (messages != null) {
            // The list's initial capacity comes from CoroutineUtils.collectionSizeOrDefault with
            // 10 passed as the fallback; each element is parsed into a Message with a Gson from
            // ConnectionJson.createGson.
            mappedMessages = new ArrayList(CoroutineUtils.collectionSizeOrDefault(messages, 10));

            for (JsonElement message : messages) {
                mappedMessages.add((Message) ConnectionJson.createGson().fromJson(message, Message.class));
            }
        } else {
            // Without a messages array the field holds Kotlin's shared immutable empty list, so
            // callers of getZones must not add to it.
            mappedMessages = kotlin.collections.EmptyList.INSTANCE;
        }

        this.messages = mappedMessages;
    }

    @Override
    public boolean isRefundable() {
        // Reads the boolean stored under the fromPrice key.
        return AboDatabase.isConfigEnabled(this.json, "fromPrice");
    }

    @Override
    public Category getTotalPrice() {
        JsonObject jsonObject2 = this.json.getAsJsonObject("externalContent");
        return jsonObject2 != null ? new JsonExternalContent(jsonObject2) : null;
    }

    @Override
    public List<Message> getZones() {
        return this.messages;
    }

    @Override
    public int getValidity() {
        return AboDatabase.getIntOrDefault(this.json, "fromConSect", -1);
    }

    @Override
    public int getMaxCount() {
        return AboDatabase.getIntOrDefault(this.json, "toConSect", -1);
    }

    @Override
    public String getName() {
        return AboDatabase.getConfigString(this.json, "name");
    }

    @Override
    public Price getPrice() {
        JsonObject priceObject = this.json.getAsJsonObject("price");
        return priceObject != null ? new JsonPrice(priceObject) : null;
    }

    @Override
    public String getDescription() {
        return AboDatabase.getConfigString(this.json, "description");
    }

    @Override
    public String getDetails() {
        return AboDatabase.getConfigString(this.json, "details");
    }

    @Override
    public Map<String, List<String>> getExtras() {
        // Gson's fromJson returns null for a missing key, and the branch below turns that into an
        // empty, mutable HashMap; FILTER_PROPERTIES_TYPE carries the generic map type that erasure
        // would otherwise lose.
        Object o = this.gson.fromJson(this.json.get("filterProperties"), FILTER_PROPERTIES_TYPE);
        if (o == null) {
            return new HashMap<>();
        } else {
            return (Map) o;
        }
    }

    @Override
    public Category getInfoExternalContent() {
        JsonObject object = this.json.getAsJsonObject("infoExternalContent");
        return object != null ? new JsonExternalContent(object) : null;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    @Override
    public Message getMessage(int index) {
        // Parses the element again on each call instead of using the list built in the
        // constructor; the messages array must be present, since getAsJsonArray yields null for a
        // missing key and get would then throw.
        Object jsonElement = this.gson.fromJson(this.json.getAsJsonArray("messages").get(index), Message.class);
        return (Message) jsonElement;
    }

    @Override
    public int getMessageCount() {
        // Same precondition as getMessage: with no messages array this throws, whereas getZones
        // returns an empty list.
        return this.json.getAsJsonArray("messages").size();
    }

    @Override
    public Iterable<Product2> getPassengers() {
        ArrayList<Product2> list = new ArrayList<>();
        // A fresh list is built on each call; the tickets array must exist and each element must
        // be a JSON object, or getAsJsonObject throws.
        JsonArray array = this.json.getAsJsonArray("tickets");

        for (JsonElement element : array) {
            list.add(new JsonTariffTicket(element.getAsJsonObject()));
        }

        return list;
    }

    static {
        // The anonymous TypeToken subclass keeps the map and list type arguments at runtime for
        // use by getExtras.
        Type type = new TypeToken<HashMap<String, List<? extends String>>>() {
        }.getType();
        FILTER_PROPERTIES_TYPE = type;
    }

    @Deprecated
    public static final Type FILTER_PROPERTIES_TYPE;
}
