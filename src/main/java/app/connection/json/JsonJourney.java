/*
 * Keeps a Journey as Gson JSON on top of ProductJson. The Journey constructor copies origin,
 * destination, line context, problem state and styles into members, and adds handle, frequency and
 * full stop list when present. The JSON constructor wraps an existing object. Most getters decode
 * their member once and keep the result in a public field so later calls skip parsing. Reloading
 * hands the object straight back, and stop loading does nothing.
 */
package app.connection.json;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.AbstractKey;
import app.data.push.Journey;
import app.data.push.StopList;
import app.data.push.Style;
import app.data.push.Timetable;
import app.callbacks.DataLoadListener;
import b.a.u.delegate.DefaultLineStyle;
import app.net.AsyncTaskFactory;
import app.screen.JourneyDetailsScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Collections;
import java.util.List;

public class JsonJourney extends ProductJson implements Journey
{
  /**
   * Caches for the getters below; nothing here clears them, so changes made to json after a first
   * read are not seen.
   */
  public StopList allStops;
  public AbstractKey handle;
  public String origin;
  public String destination;
  public String lineNumberFromContext;
  public TalnolorDataTypes.ProblemState problemState;
  public Boolean stopSequenceLoaded;
  public Timetable frequency;

  public JsonJourney(JsonObject obj)
  {
    super(obj);
  }

  public JsonJourney(Journey in)
  {
    super(in);

    AboDatabase.putIconByKey(json, "lineRC", in.getLineNumberFromContext());
    JsonElement problemStateJson = gson.toJsonTree(in.getProblemState(), TalnolorDataTypes.ProblemState.class);
    json.add("problemState", problemStateJson == null ? JsonNull.INSTANCE : problemStateJson);
    AboDatabase.putIconByKey(json, "org", in.getOrigin());
    AboDatabase.putIconByKey(json, "dest", in.getDestination());

    JsonElement overviewStyleJson = gson.toJsonTree(in.getOverviewStyle(), Style.class);
    json.add("overviewStyle", overviewStyleJson == null ? JsonNull.INSTANCE : overviewStyleJson);
    JsonElement detailStyleJson = gson.toJsonTree(in.getDetailStyle(), Style.class);
    json.add("detailStyle", detailStyleJson == null ? JsonNull.INSTANCE : detailStyleJson);

    // Handle, frequency and stops are written only when non-null, so a missing member is how the
    // getters later report null.
    if (in.getHandle() != null)
    {
      JsonElement handleJson = gson.toJsonTree(in.getHandle(), AbstractKey.class);
      json.add("handle", handleJson == null ? JsonNull.INSTANCE : handleJson);
    }
    if (in.getFrequency() != null)
    {
      JsonElement frequencyJson = gson.toJsonTree(in.getFrequency(), Timetable.class);
      json.add("freq", frequencyJson == null ? JsonNull.INSTANCE : frequencyJson);
    }
    if (in.getAllStops() != null)
    {
      JsonElement allStopsJson = new TripJson(in.getAllStops()).json;
      json.add("allstops", allStopsJson == null ? JsonNull.INSTANCE : allStopsJson);
    }
  }

  /**
   * Nothing is fetched; this journey is handed straight to the listener. Any listener that is not
   * a JourneyDetailsScreen.LoadListener causes a ClassCastException.
   */
  public void reload(AsyncTaskFactory taskFactory, DataLoadListener listener)
  {
    ((JourneyDetailsScreen.LoadListener) listener).onItemLoaded(this);
  }

  public boolean isSubscribable()
  {
    return false; // Leg journeys are not subscribable
  }

  public StopList getAllStops()
  {
    // Checking the member first keeps a missing 'allstops' from being wrapped; while it is absent
    // the getter returns null and rechecks on every call.
    if (allStops == null && json.get("allstops") != null)
      allStops = new TripJson(json.get("allstops").getAsJsonObject());
    return allStops;
  }

  public boolean hasStopSequenceLoaded()
  {
    // Answers from the presence of 'allstops' alone, and the cached Boolean keeps the first answer
    // even if that member is added later.
    if (stopSequenceLoaded == null)
      stopSequenceLoaded = json.get("allstops") != null;
    return stopSequenceLoaded;
  }

  /**
   * Does nothing and never calls loadListener; stops come only from the stored 'allstops' member.
   */
  public void loadStopSequence(AsyncTaskFactory taskFactory, LoadDataCallback loadListener)
  {
  }

  public boolean isAllStopsAvailable()
  {
    return false;
  }

  public AbstractKey getHandle()
  {
    if (handle == null && json.get("handle") != null)
      handle = gson.fromJson(json.get("handle"), AbstractKey.class);
    return handle;
  }

  public List<String> getImageUrls()
  {
    return Collections.emptyList();
  }

  public String getOrigin()
  {
    // Only a non-null result is cached, so a missing 'org' is looked up again on every call;
    // destination and line context behave the same.
    if (origin == null)
      origin = AboDatabase.getConfigString(json, "org");
    return origin;
  }

  public String getDestination()
  {
    if (destination == null)
      destination = AboDatabase.getConfigString(json, "dest");
    return destination;
  }

  public String getLineNumberFromContext()
  {
    if (lineNumberFromContext == null)
      lineNumberFromContext = AboDatabase.getConfigString(json, "lineRC");
    return lineNumberFromContext;
  }

  public Style getDetailStyle()
  {
    Style detailStyle = ConnectionJson.getOptionalStyle(json, "detailStyle");
    // Without a stored style the fallback is a DefaultLineStyle built from the product icon, or a
    // plain one when getIcon returns null, rebuilt on every call.
    return detailStyle != null ? detailStyle : getIcon() != null ? new DefaultLineStyle(getIcon()) : new DefaultLineStyle();
  }

  public Style getOverviewStyle()
  {
    Style overviewStyle = ConnectionJson.getOptionalStyle(json, "overviewStyle");
    return overviewStyle != null ? overviewStyle : getIcon() != null ? new DefaultLineStyle(getIcon()) : new DefaultLineStyle();
  }

  public TalnolorDataTypes.ProblemState getProblemState()
  {
    // The constructor always writes 'problemState'; when it decodes to null the field stays null
    // and decoding repeats on the next call.
    if (problemState == null)
      problemState = gson.fromJson(json.get("problemState"), TalnolorDataTypes.ProblemState.class);
    return problemState;
  }

  public Timetable getFrequency()
  {
    if (frequency == null && json.get("freq") != null)
      frequency = gson.fromJson(json.get("freq"), Timetable.class);
    return frequency;
  }

  public String toString()
  {
    // Prints the backing JSON, not the cached fields.
    return json.toString();
  }
}
