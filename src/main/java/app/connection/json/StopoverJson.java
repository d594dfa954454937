/*
 * Wraps one stop of a journey, held as a JsonObject, behind the Stop interface, reading each value
 * on demand from short keys through AboDatabase helpers or Gson. Arrival and departure data sit
 * side by side under arr- and dep-prefixed keys. The Stop constructor writes a new object from
 * another Stop under the same keys, and TripJson uses it to store each stop of a trip, while
 * TripJson.getStop wraps stored objects with the JsonObject constructor. Parsed values such as
 * locations, attributes and messages are new objects on each call.
 */
package app.connection.json;

import app.data.push.IndexedList;
import app.data.push.Attribute;
import app.data.push.Message;
import app.data.push.Stop;
import app.talnolor.util.AboDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;

import java.lang.reflect.Type;

public class StopoverJson implements Stop
{

    public final Gson gson = ConnectionJson.createGson();

    /**
     * The anonymous TypeToken keeps IndexedList's element type at runtime so Gson can parse and
     * write the attr member.
     */
    public static final Type ATTRIBUTE_TYPE = new TypeToken<IndexedList<Attribute>>()
    {
    }.getType();

    public final JsonObject json;


    public StopoverJson(JsonObject json)
    {
        this.json = json;
    }


    @Override
    public int getArrivalTime()
    {
        // Scheduled times have no fallback: getAsJsonPrimitive yields null for a missing key and
        // getAsInt then throws, while the real-time getters below pass -1 as their fallback.
        return json.getAsJsonPrimitive("arrTime").getAsInt();
    }

    @Override
    public int getDepartureTime()
    {
        return json.getAsJsonPrimitive("depTime").getAsInt();
    }


    @Override
    public Location getLocation()
    {
        return gson.fromJson(json.get("loc"), Location.class);
    }

    @Override
    public int getArrivalTzOffset()
    {
        // Time zone offsets pass 0 as their fallback.
        return AboDatabase.getIntOrDefault(json, "arrTimezoneOffset", 0);
    }

    @Override
    public int getDepartureTzOffset()
    {
        return AboDatabase.getIntOrDefault(json, "depTimezoneOffset", 0);
    }

    @Override
    public int getArrivalRealTime()
    {
        return AboDatabase.getIntOrDefault(json, "arrRT", -1);
    }

    @Override
    public int getDepartureRealTime()
    {
        return AboDatabase.getIntOrDefault(json, "depRT", -1);
    }

    @Override
    public boolean isArrivalApprox()
    {
        return AboDatabase.isConfigEnabled(json, "arrApprDel");
    }

    @Override
    public boolean isDepartureApprox()
    {
        return AboDatabase.isConfigEnabled(json, "depApprDel");
    }

    @Override
    public IndexedList<Attribute> getAttributes()
    {
        return gson.fromJson(json.get("attr"), ATTRIBUTE_TYPE);
    }

    @Override
    public boolean isDepartureCancelled()
    {
        return AboDatabase.isConfigEnabled(json, "depCancel");
    }

    @Override
    public boolean isArrivalCancelled()
    {
        return AboDatabase.isConfigEnabled(json, "arrCancel");
    }

    @Override
    public boolean isArrivalHidden()
    {
        return AboDatabase.isConfigEnabled(json, "arrHideTime");
    }

    @Override
    public boolean isDepartureHidden()
    {
        return AboDatabase.isConfigEnabled(json, "depHideTime");
    }

    @Override
    public boolean isArrivalPlatformChanged()
    {
        return AboDatabase.isConfigEnabled(json, "arrPlCh");
    }

    @Override
    public boolean isDeparturePlatformChanged()
    {
        return AboDatabase.isConfigEnabled(json, "depPlCh");
    }

    @Override
    public Platform getDeparturePlatform()
    {
        return getPlatform("depPl");
    }

    @Override
    public Platform getArrivalPlatform()
    {
        return getPlatform("arrPl");
    }

    // A platform is stored either as a JSON object or as a plain string
    public final Platform getPlatform(String key)
    {
        // Null from a missing key and JSON null both give no platform; an object is parsed and
        // dropped when its name is null; any other element is read as a string and passed to the
        // Platform(String) constructor.
        JsonElement ele = json.get(key);
        if (ele == null || ele instanceof JsonNull)
        {
            return null;
        }
        else if (ele instanceof JsonObject)
        {
            Platform p = gson.fromJson(json.get(key), Platform.class);
            if (p == null || p.getName() == null)
            {
                return null;
            }
            return p;
        }
        else
        {
            return new Platform(ele.getAsString());
        }
    }


    @Override
    public boolean isAdditional()
    {
        return AboDatabase.isConfigEnabled(json, "addStop");
    }

    @Override
    public Message getMessage(int index)
    {
        return gson.fromJson(json.getAsJsonArray("msg").get(index), Message.class);
    }

    @Override
    public int getMessageCount()
    {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public int getArrivalIcon()
    {
        // No icon is stored for stops, so both icon getters return 0.
        return 0;
    }

    @Override
    public int getDepartureIcon()
    {
        return 0;
    }


    @Override
    public String toString()
    {
        return json.toString();
    }

    public StopoverJson(Stop other)
    {
        this.json = new JsonObject();

        // The gson field initializer has already run, so it can be used here; a null location
        // becomes JSON null.
        JsonElement locElement = gson.toJsonTree(other.getLocation(), Location.class);
        json.add("loc", locElement == null ? JsonNull.INSTANCE : locElement);

        // Platforms are written in object form, so on reading they take the object branch of
        // getPlatform, and a platform whose name is null comes back as null.
        AboDatabase.putConfigValue(json, "depPl", gson.toJsonTree(other.getDeparturePlatform(), Platform.class));
        AboDatabase.putConfigValue(json, "arrPl", gson.toJsonTree(other.getArrivalPlatform(), Platform.class));

        // Written with AboDatabase.toggleFlag and read back by the matching isConfigEnabled
        // getters.
        AboDatabase.toggleFlag(json, "depPlCh", other.isDeparturePlatformChanged());
        AboDatabase.toggleFlag(json, "arrPlCh", other.isArrivalPlatformChanged());

        json.addProperty("arrTime", other.getArrivalTime());
        json.addProperty("depTime", other.getDepartureTime());

        json.addProperty("depTimezoneOffset", other.getDepartureTzOffset());
        json.addProperty("arrTimezoneOffset", other.getArrivalTzOffset());

        // Real-time values are copied as they are, including -1, so a copy reports the same value
        // as its source.
        json.addProperty("arrRT", other.getArrivalRealTime());
        json.addProperty("depRT", other.getDepartureRealTime());

        AboDatabase.toggleFlag(json, "arrApprDel", other.isArrivalApprox());
        AboDatabase.toggleFlag(json, "depApprDel", other.isDepartureApprox());

        JsonElement attrElement = gson.toJsonTree(other.getAttributes(), ATTRIBUTE_TYPE);
        json.add("attr", attrElement == null ? JsonNull.INSTANCE : attrElement);

        AboDatabase.toggleFlag(json, "depCancel", other.isDepartureCancelled());
        AboDatabase.toggleFlag(json, "arrCancel", other.isArrivalCancelled());
        AboDatabase.toggleFlag(json, "addStop", other.isAdditional());

        AboDatabase.toggleFlag(json, "arrHideTime", other.isArrivalHidden());
        AboDatabase.toggleFlag(json, "depHideTime", other.isDepartureHidden());

        JsonArray msgArray = new JsonArray();
        // msg is written even when empty, so getMessage and getMessageCount work on any copied
        // stop.
        json.add("msg", msgArray);

        for (int i = 0; i < other.getMessageCount(); i++)
        {
            Message msg = other.getMessage(i);
            msgArray.add(gson.toJsonTree(msg, Message.class));
        }

    }

}
