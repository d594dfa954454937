/*
 * Stores a Leg2 as JSON tagged "JourneyCS" around a nested JsonJourney kept under 'journey'. Next
 * to it are its own members: 'stops' for stopovers and 'parTr' for segment journeys. It also
 * stores departure date, operation days, names, numbers, directions, a reservation string and two
 * progress indices. Journey-level queries such as line, origin, styles and stop sequence are
 * forwarded to the nested journey, while stops, segments and list members are decoded afresh on
 * every call. Nothing is fetched again: reload hands back this section and isUpdating is false.
 */
package app.connection.json;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.AbstractKey;
import app.data.push.CalendarDate;
import app.data.push.DataHolder;
import app.data.push.Icon;
import app.data.push.IndexedList;
import app.data.push.Journey;
import app.data.push.Leg2;
import app.data.push.OperationDays;
import app.data.push.Operator;
import app.data.push.Statistics;
import app.data.push.Stop;
import app.data.push.StopList;
import app.data.push.Style;
import app.data.push.Timetable;
import app.callbacks.DataLoadListener;
import app.net.AsyncTaskFactory;
import app.screen.JourneyDetailsScreen;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class JsonJourneyConSection extends JsonConnectionBase implements Leg2
{
  /**
   * Anonymous TypeToken subclasses keep the generic element type, so Gson writes and reads these
   * IndexedList members with String or OperationDays elements; the same Type is used in both
   * directions.
   */
  public static final Type stringListType = new TypeToken<IndexedList<String>>()
  {
  }.getType();
  public static final Type operationDaysType = new TypeToken<IndexedList<OperationDays>>()
  {
  }.getType();

  /**
   * Shares its JsonObject with the 'journey' member of json, so both views read the same data.
   */
  public final JsonJourney journey;

  public JsonJourneyConSection(JsonObject obj)
  {
    super(obj);
    // A missing 'class' member makes getAsJsonPrimitive return null and throws
    // NullPointerException before this check.
    if (!"JourneyCS".equals(obj.getAsJsonPrimitive("class").getAsString()))
      throw new IllegalArgumentException("JsonJourneyConSection: invalid 'class' value");
    journey = new JsonJourney(obj.getAsJsonObject("journey"));
  }

  public JsonJourneyConSection(Leg2 in)
  {
    super(in);

    json.addProperty("class", "JourneyCS");

    // Leg2 is passed as a Journey, so the nested object carries all JsonJourney members (styles,
    // handle, stops) that the delegating getters below read back.
    journey = new JsonJourney(in);
    JsonElement journeyJson = journey.json;
    json.add("journey", journeyJson == null ? JsonNull.INSTANCE : journeyJson);

    JsonArray stops = new JsonArray();
    for (int i = 0; i < in.getStopCount(); i++)
      stops.add(new StopoverJson(in.getStop(i)).json);
    json.add("stops", stops);

    JsonArray parTr = new JsonArray();
    // The source's getIndex counts its segments; for two segments parTr holds two journeys and
    // this object's getIndex then returns 2.
    for (int i = 0; i < in.getIndex(); i++)
    {
      JsonJourney parJ = new JsonJourney(in.getSegment(i));
      parTr.add(parJ.json);
    }
    json.add("parTr", parTr);

    JsonElement depDateJson = gson.toJsonTree(in.getDepartureDate(), CalendarDate.class);
    json.add("depDate", depDateJson == null ? JsonNull.INSTANCE : depDateJson);

    JsonElement opDaysJson = gson.toJsonTree(in.getOperationDays(), operationDaysType);
    json.add("opDays", opDaysJson == null ? JsonNull.INSTANCE : opDaysJson);

    JsonElement namesJson = gson.toJsonTree(in.getNames(), stringListType);
    json.add("names", namesJson == null ? JsonNull.INSTANCE : namesJson);
    JsonElement numbersJson = gson.toJsonTree(in.getNumbers(), stringListType);
    json.add("numbers", numbersJson == null ? JsonNull.INSTANCE : numbersJson);
    JsonElement dirsJson = gson.toJsonTree(in.getDirections(), stringListType);
    json.add("dirs", dirsJson == null ? JsonNull.INSTANCE : dirsJson);

    // addProperty stores a null String as JsonNull, which getPayload treats like an absent member.
    json.addProperty("reservation", in.getPayload() != null ? in.getPayload().getData() : null);

    json.addProperty("prevStop", in.getPreviousStop());
    json.addProperty("prog", in.getProgressIndex());
  }

  public int getStopCount()
  {
    return json.getAsJsonArray("stops").size();
  }

  public Stop getStop(int index)
  {
    // Builds a new StopoverJson per call; index must lie in 0..getStopCount()-1, or JsonArray.get
    // throws IndexOutOfBoundsException.
    return new StopoverJson(json.getAsJsonArray("stops").get(index).getAsJsonObject());
  }

  public Journey getSegment(int index)
  {
    return new JsonJourney(json.getAsJsonArray("parTr").get(index).getAsJsonObject());
  }

  public int getIndex()
  {
    return json.getAsJsonArray("parTr").size();
  }

  /**
   * Neither id nor line id is stored, so both return null whatever the source leg held.
   */
  public String getId()
  {
    return null;
  }

  public String getShortName()
  {
    return journey.getShortName();
  }

  public String getCategory()
  {
    return journey.getCategory();
  }

  public String getLineId()
  {
    return null;
  }

  public int getProductClass()
  {
    return journey.getProductClass();
  }

  public String getJourneyNumber()
  {
    return journey.getJourneyNumber();
  }

  public Icon getIcon()
  {
    return journey.getIcon();
  }

  public String getAdminCode()
  {
    return journey.getAdminCode();
  }

  public boolean isRealtime()
  {
    return false;
  }

  public Operator getOperator()
  {
    return journey.getOperator();
  }

  public Statistics getStatistics()
  {
    return journey.getStatistics();
  }

  public String getLineNumber()
  {
    return journey.getLineNumber();
  }

  public String getLineNumberFromContext()
  {
    return journey.getLineNumberFromContext();
  }

  public String getOrigin()
  {
    return journey.getOrigin();
  }

  public String getDestination()
  {
    return journey.getDestination();
  }

  public TalnolorDataTypes.ProblemState getProblemState()
  {
    return journey.getProblemState();
  }

  public CalendarDate getDepartureDate()
  {
    // No caching: each call decodes the member again and returns a new object.
    return gson.fromJson(json.get("depDate"), CalendarDate.class);
  }

  public IndexedList<OperationDays> getOperationDays()
  {
    return (IndexedList) gson.fromJson(json.get("opDays"), operationDaysType);
  }

  public IndexedList<String> getNames()
  {
    return (IndexedList) gson.fromJson(json.get("names"), stringListType);
  }

  public IndexedList<String> getNumbers()
  {
    return (IndexedList) gson.fromJson(json.get("numbers"), stringListType);
  }

  public IndexedList<String> getDirections()
  {
    return (IndexedList) gson.fromJson(json.get("dirs"), stringListType);
  }

  public DataHolder getPayload()
  {
    // Both an absent member and a stored JsonNull give null without touching reflection.
    if (json.has("reservation") && !(json.get("reservation") instanceof JsonNull))
    {
      try
      {
        // The payload type is looked up by name and needs a public constructor taking the stored
        // string; any failure, such as a missing class or constructor or the constructor throwing,
        // lands in the catch and returns null.
        Class<?> c = Class.forName("de.talnolor.data.db.DbReservation");
        Constructor<?> ctor = c.getConstructor(String.class);
        //noinspection UnnecessaryLocalVariable
        DataHolder payload = (DataHolder) ctor.newInstance(json.get("reservation").getAsString());
        return payload;
      }
      catch (Exception e)
      {
        return null;
      }
    }
    else
    {
      return null;
    }
  }

  public void attachData(DataHolder payload)
  {
    // Overwrites any earlier reservation; a null payload throws NullPointerException at getData.
    json.addProperty("reservation", payload.getData());
  }

  public boolean isAllStopsAvailable()
  {
    return journey.isAllStopsAvailable();
  }

  public StopList getAllStops()
  {
    return journey.getAllStops();
  }

  public boolean hasStopSequenceLoaded()
  {
    return journey.hasStopSequenceLoaded();
  }

  public void loadStopSequence(AsyncTaskFactory taskFactory, LoadDataCallback loadListener)
  {
    journey.loadStopSequence(taskFactory, loadListener);
  }

  public boolean isValid()
  {
    return true;
  }

  public AbstractKey getHandle()
  {
    return journey.getHandle();
  }

  public Style getDetailStyle()
  {
    return journey.getDetailStyle();
  }

  public Style getOverviewStyle()
  {
    return journey.getOverviewStyle();
  }

  public int getPreviousStop()
  {
    // Reads the member the constructor wrote, passing -1 as the fallback for JSON without
    // 'prevStop'; getProgressIndex does the same for 'prog'.
    return AboDatabase.getIntOrDefault(json, "prevStop", -1);
  }

  /**
   * Like JsonJourney.reload, hands this section rather than the nested journey to the listener,
   * which must be a JourneyDetailsScreen.LoadListener or the cast throws.
   */
  public void reload(AsyncTaskFactory taskFactory, DataLoadListener listener)
  {
    ((JourneyDetailsScreen.LoadListener) listener).onItemLoaded(this);
  }

  public Timetable getFrequency()
  {
    return journey.getFrequency();
  }

  public List<String> getImageUrls()
  {
    return Collections.emptyList();
  }

  public int getProgressIndex()
  {
    return AboDatabase.getIntOrDefault(json, "prog", -1);
  }

  public boolean isUpdating()
  {
    // A stored section is never reloaded.
    return false;
  }
}
