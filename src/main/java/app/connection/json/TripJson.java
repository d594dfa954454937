/*
 * Holds a trip's stop list as a JsonObject behind the StopList interface: dates, attributes,
 * operation days, names, numbers and directions are parsed by Gson on each call, and stops are
 * handed out as StopoverJson views of the objects in the stops array. The StopList constructor
 * builds a new object from any StopList, converting every stop with StopoverJson's copy
 * constructor and every message with Gson. Loading, updating and route handling are not backed by
 * the JSON: the trip reports itself as not loaded and not updating, loadData does nothing, and a
 * route passed to setRoute is dropped.
 */
package app.connection.json;

import app.data.push.Attribute;
import app.data.push.CalendarDate;
import app.data.push.FareInfo;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.OperationDays;
import app.data.push.Stop;
import app.data.push.StopList;
import app.talnolor.util.AboDatabase;
import app.net.AsyncTaskFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.lang.reflect.Type;

public class TripJson implements StopList
{

    public final Gson gson = ConnectionJson.createGson();

    public final JsonObject json;

    /**
     * TypeTokens keep the generic element types at runtime; STRING_LIST_TYPE is shared by names,
     * numbers and directions.
     */
    public static final Type STRING_LIST_TYPE = new TypeToken<IndexedList<String>>()
    {
    }.getType();

    public static final Type OPERATION_DAYS_TYPE = new TypeToken<IndexedList<OperationDays>>()
    {
    }.getType();

    public TripJson(JsonObject json)
    {
        this.json = json;
    }


    @Override
    public CalendarDate getDepartureDate()
    {
        return gson.fromJson(json.get("depDate"), CalendarDate.class);
    }


    @Override
    public IndexedList<Attribute> getAttributes()
    {
        // Builds a TypeToken for the attribute list on each call; it describes the same type as
        // StopoverJson.ATTRIBUTE_TYPE.
        Type type = new TypeToken<IndexedList<Attribute>>()
        {
        }.getType();
        return gson.fromJson(json.get("attr"), type);
    }

    @Override
    public IndexedList<OperationDays> getOperationDays()
    {
        return gson.fromJson(json.get("opDays"), OPERATION_DAYS_TYPE);
    }


    @Override
    public int getStopCount()
    {
        // Needs the stops array: the copy constructor writes it, but for a wrapped object without
        // it getAsJsonArray returns null and this throws.
        return json.getAsJsonArray("stops").size();
    }

    @Override
    public int getPreviousStop()
    {
        // prevStop and prog are not written by the copy constructor, so a copied trip relies on
        // the -1 fallback for both.
        return AboDatabase.getIntOrDefault(json, "prevStop", -1);
    }

    @Override
    public int getProgressIndex()
    {
        return AboDatabase.getIntOrDefault(json, "prog", -1);
    }

    @Override
    public Stop getStop(int index)
    {
        // Each call makes a new StopoverJson over the stored element itself; a non-object element
        // makes getAsJsonObject throw.
        return new StopoverJson(json.getAsJsonArray("stops").get(index).getAsJsonObject());
    }

    @Override
    public IndexedList<String> getNames()
    {
        return gson.fromJson(json.get("names"), STRING_LIST_TYPE);
    }

    @Override
    public IndexedList<String> getNumbers()
    {
        return gson.fromJson(json.get("numbers"), STRING_LIST_TYPE);
    }

    @Override
    public IndexedList<String> getDirections()
    {
        return gson.fromJson(json.get("dirs"), STRING_LIST_TYPE);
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

    public TripJson(StopList stopList)
    {
        this.json = new JsonObject();

        JsonElement depDateElement = gson.toJsonTree(stopList.getDepartureDate(), CalendarDate.class);
        this.json.add("depDate", depDateElement == null ? JsonNull.INSTANCE : depDateElement);

        JsonArray stopsArray = new JsonArray();

        for (int i = 0; i < stopList.getStopCount(); i++)
        {
            // Each stop is rewritten through StopoverJson so the stored objects use the keys
            // StopoverJson reads back.
            StopoverJson stop = new StopoverJson(stopList.getStop(i));
            stopsArray.add(stop.json);
        }
        this.json.add("stops", stopsArray);

        Type attrType = new TypeToken<IndexedList<Attribute>>()
        {
        }.getType();

        JsonElement attrElement = gson.toJsonTree(stopList.getAttributes(), attrType);
        this.json.add("attr", attrElement == null ? JsonNull.INSTANCE : attrElement);
        JsonElement opDaysElement = gson.toJsonTree(stopList.getOperationDays(), OPERATION_DAYS_TYPE);
        this.json.add("opDays", opDaysElement == null ? JsonNull.INSTANCE : opDaysElement);
        JsonElement namesElement = gson.toJsonTree(stopList.getNames(), STRING_LIST_TYPE);
        this.json.add("names", namesElement == null ? JsonNull.INSTANCE : namesElement);
        JsonElement numbersElement = gson.toJsonTree(stopList.getNumbers(), STRING_LIST_TYPE);
        this.json.add("numbers", numbersElement == null ? JsonNull.INSTANCE : numbersElement);
        JsonElement dirsElement = gson.toJsonTree(stopList.getDirections(), STRING_LIST_TYPE);
        this.json.add("dirs", dirsElement == null ? JsonNull.INSTANCE : dirsElement);

        JsonArray msgArray = new JsonArray();
        this.json.add("msg", msgArray);

        // getMessageCount is called on each iteration, as getStopCount is in the stop loop above.
        for (int i = 0; i < stopList.getMessageCount(); i++)
        {
            Message msg = stopList.getMessage(i);
            msgArray.add(gson.toJsonTree(msg, Message.class));
        }

    }

    @Override
    public boolean isLoaded()
    {
        return false;
    }

    @Override
    public void setRoute(FareInfo fareInfo)
    {

    }

    @Override
    public FareInfo getRoute()
    {
        // No route is kept, so this returns null even after setRoute.
        return null;
    }

    @Override
    public void loadData(AsyncTaskFactory asyncTaskFactory, LoadDataCallback loadDataCallback)
    {

    }

    @Override
    public boolean isUpdating()
    {
        return false;
    }
}
