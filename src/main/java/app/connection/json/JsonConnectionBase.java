/*
 * Shared base for sections stored as a Gson JsonObject, reading name, stops, distance, duration,
 * change data, attributes and messages from fixed keys. A second constructor serializes any
 * Section into the same keys, so a section can be copied into JSON and read back through the
 * getters here. Values this JSON never holds, such as stop and leg counts, delay and position,
 * come back as -1, and the route comes back as null. Loading finishes at once because all data is
 * already in the object.
 */
package app.connection.json;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.Attribute;
import app.data.push.FareInfo;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.Section;
import app.data.push.Stop;
import app.talnolor.util.AboDatabase;
import app.net.AsyncTaskFactory;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.lang.reflect.Type;

public abstract class JsonConnectionBase implements Section {

    public final com.google.gson.JsonObject json;
    public final com.google.gson.Gson gson = ConnectionJson.createGson();

    public JsonConnectionBase(com.google.gson.JsonObject json) {
        this.json = json;
    }

    @Override
    public void loadData(AsyncTaskFactory tasks, LoadDataCallback callback) {
        // we always have data
        callback.onLoadingComplete();
    }

    @Override
    public Stop getArrivalStop() {
        // The arrival stop reads "arrSt" and the departure stop "depSt". The Section constructor
        // writes the same pairing, so a copy reads back the same stops.
        return new StopoverJson(json.getAsJsonObject("arrSt"));
    }

    @Override
    public int getDuration() {
        return json.getAsJsonPrimitive("dur").getAsInt();
    }

    @Override
    public int getStopCount() {
        // -1 marks a count that the JSON does not hold.
        return -1;
    }

    @Override
    public boolean applyFilter(boolean b) {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public Stop getDepartureStop() {
        return new StopoverJson(json.getAsJsonObject("depSt"));
    }


    @Override
    public IndexedList<Attribute> getAttributes() {
        Type type = new com.google.gson.reflect.TypeToken<IndexedList<Attribute>>() {}.getType();
        // The TypeToken keeps the generic element type that erasure would drop, so Gson can
        // rebuild IndexedList<Attribute>; the cast is unchecked.
        return (IndexedList<Attribute>) gson.fromJson(json.get("attr"), type);
    }

    @Override
    public int getDistance() {
        return json.getAsJsonPrimitive("dist").getAsInt();
    }

    @Override
    public Message getMessage(int index) {
        com.google.gson.JsonArray messages = json.getAsJsonArray("msg");
        com.google.gson.JsonElement msgJson = messages.get(index);
        return gson.fromJson(msgJson, Message.class);
    }

    /**
     * The fare info is ignored, so getRoute keeps returning null.
     */
    @Override
    public void setRoute(FareInfo fareInfo) {
    }

    @Override
    public int getMessageCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public String getName() {
        return AboDatabase.getConfigString(json, "name");
    }

    @Override
    public int getLegCount() {
        return -1;
    }

    @Override
    public int getRealTimeDelay() {
        // "chgDur" pairs with the copy constructor, which writes getRealTimeDelay() into that key.
        return json.getAsJsonPrimitive("chgDur").getAsInt();
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return gson.fromJson(json.get("chgRating"), TalnolorDataTypes.ChangeRating.class);
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public int getDelay() {
        return -1;
    }

    @Override
    public FareInfo getRoute() {
        return null;
    }

    @Override
    public int getPosition() {
        return -1;
    }


    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Builds a new object from the source's getters instead of sharing its JSON. The gson field
     * initializer has already run before this body, so the serialization calls below can use it.
     */
    public JsonConnectionBase(Section section) {
        this.json = new com.google.gson.JsonObject();

        // The name is written only when present, so a copy of a nameless section has no "name"
        // key.
        if (section.getName() != null) {
            json.addProperty("name", section.getName());
        }

        // StopoverJson wraps the source stop, and its json field becomes the stored stop object.
        com.google.gson.JsonElement depSt = new StopoverJson(section.getDepartureStop()).json;
        // A null stop is replaced by com.google.gson.JsonNull.INSTANCE, so "depSt" is never written with a null value.
        if (depSt == null) { depSt = com.google.gson.JsonNull.INSTANCE; }
        json.add("depSt", depSt);

        com.google.gson.JsonElement arrSt = new StopoverJson(section.getArrivalStop()).json;
        if (arrSt == null) { arrSt = com.google.gson.JsonNull.INSTANCE; }
        json.add("arrSt", arrSt);

        json.addProperty("dist", section.getDistance());

        json.addProperty("dur", section.getDuration());

        // Serializes with the same Gson instance that getChangeRating reads with.
        com.google.gson.JsonElement chgRating = gson.toJsonTree(section.getChangeRating(), TalnolorDataTypes.ChangeRating.class);
        if (chgRating == null) { chgRating = com.google.gson.JsonNull.INSTANCE; }
        json.add("chgRating", chgRating);

        json.addProperty("chgDur", section.getRealTimeDelay());

        Type type = new com.google.gson.reflect.TypeToken<IndexedList<Attribute>>() {}.getType();
        com.google.gson.JsonElement attr = gson.toJsonTree(section.getAttributes(), type);
        if (attr == null) { attr = com.google.gson.JsonNull.INSTANCE; }
        json.add("attr", attr);

        // The array is attached before it is filled; because JsonArray is mutable, the messages
        // added below still end up under "msg". With no messages an empty array is stored, so
        // getMessageCount on the copy returns 0.
        com.google.gson.JsonArray msgArr = new com.google.gson.JsonArray();
        json.add("msg", msgArr);

        // getMessageCount is called again on each pass, and each message is serialized as a
        // Message.
        for (int i = 0; i < section.getMessageCount(); i++) {
            Message mess = section.getMessage(i);
            msgArr.add(gson.toJsonTree(mess, Message.class));
        }
    }


}
