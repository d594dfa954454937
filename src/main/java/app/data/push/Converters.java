/*
 * Static pairs of conversions between model objects and storable values: Dates and CalendarDates
 * become epoch-millisecond Longs, Locations and Connections become strings, request parameters
 * become a query string, and journeys become JSON text. Every converter maps null to null, so
 * absent fields round-trip unchanged. journeyToString builds a JsonObject field by field, using
 * the Gson from ConnectionJson for nested objects, and journeyFromString wraps the parsed object
 * in JsonJourney, so both sides must agree on the property names.
 */
package app.data.push;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.connection.json.ConnectionJson;
import app.connection.json.JsonJourney;
import app.connection.json.TripJson;
import app.kernel.RequestParams;
import app.conn.search.ConnectionRequestParams;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import app.talnolor.util.AboDatabase;

import java.util.Date;

public class Converters {

    public static Long dateToTimestamp(Date value) {
        return value == null ? null : value.getTime();
    }

    public static Date dateFromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    /**
     * Stores a CalendarDate as its millisecond value.
     */
    public static Long myCalendarToTimestamp(CalendarDate value) {
        return value == null ? null : value.getTimeMillis();
    }

    /**
     * The reverse of myCalendarToTimestamp: it creates a new CalendarDate and sets it to the
     * stored millisecond value.
     */
    public static CalendarDate myCalendarFromTimestamp(Long value) {
        if (value == null)
            return null;
        CalendarDate cal = new CalendarDate();
        cal.setTimeMillis(value);
        return cal;
    }

    /**
     * Locations are stored in their own string form and rebuilt through Location.createLocation.
     */
    public static String locationToString(Location value) {
        return value == null ? null : value.getLocationAsString();
    }

    public static Location locationFromString(String value) {
        return value == null ? null : Location.createLocation(value);
    }

    public static String connectionToString(Connection value) {
        // Connections are stored as JSON text through ConnectionJson.
        return value == null ? null : ConnectionJson.toJson(value);
    }

    public static Connection connectionFromString(String value) {
        return value == null ? null : ConnectionJson.fromJson(value);
    }

    public static String connectionRequestParamsToString(ConnectionRequestParams value) {
        return value == null ? null : value.toQueryString();
    }

    /**
     * Parses the query string made by toQueryString back into a ConnectionRequestParams through
     * the generic RequestParams parser.
     */
    public static ConnectionRequestParams connectionRequestParamsFromString(String value) {
        return value == null ? null
                : RequestParams.parseParams(ConnectionRequestParams.class, value);
    }

    public String journeyToString(Journey journey) {
        if (journey == null)
            return null;

        final Gson gson = ConnectionJson.createGson();
        final JsonObject o = new JsonObject();
        // Simple string and number fields are written under short keys such as "nameS" and "nr"
        // through AboDatabase.putIconByKey.
        AboDatabase.putIconByKey(o, "name", journey.getName());
        AboDatabase.putIconByKey(o, "id", journey.getId());
        AboDatabase.putIconByKey(o, "nameS", journey.getShortName());
        AboDatabase.putIconByKey(o, "cat", journey.getCategory());
        AboDatabase.putIconByKey(o, "nr", journey.getJourneyNumber());
        AboDatabase.putIconByKey(o, "lineId", journey.getLineId());
        AboDatabase.putIconByKey(o, "line", journey.getLineNumber());

        // The product class is written directly as a number property.
        o.addProperty("cls", journey.getProductClass());
        // Icon, problem state and both styles are written even when null, which Gson turns into
        // JSON null. Operator, statistics, handle and frequency are added only when present.
        o.add("style", gson.toJsonTree(journey.getIcon(), Icon.class));
        AboDatabase.putIconByKey(o, "admin", journey.getAdminCode());
        if (journey.getOperator() != null) {
            o.add("op", gson.toJsonTree(journey.getOperator(), Operator.class));
        }
        if (journey.getStatistics() != null) {
            o.add("stats", gson.toJsonTree(journey.getStatistics(), Statistics.class));
        }
        AboDatabase.putIconByKey(o, "lineRC", journey.getLineNumberFromContext());
        o.add("problemState", gson.toJsonTree(journey.getProblemState(), TalnolorDataTypes.ProblemState.class));
        AboDatabase.putIconByKey(o, "org", journey.getOrigin());
        AboDatabase.putIconByKey(o, "dest", journey.getDestination());
        o.add("overviewStyle", gson.toJsonTree(journey.getOverviewStyle(), Style.class));
        o.add("detailStyle", gson.toJsonTree(journey.getDetailStyle(), Style.class));
        if (journey.getHandle() != null)
            o.add("handle", gson.toJsonTree(journey.getHandle(), AbstractKey.class));
        if (journey.getFrequency() != null)
            o.add("freq", gson.toJsonTree(journey.getFrequency(), Timetable.class));

        // The stop list is converted through TripJson and stored under "allstops", but only when
        // the journey has one.
        if (journey.getAllStops() != null) {
            final TripJson t = new TripJson(journey.getAllStops());
            o.add("allstops", t.json);
        }
        return o.toString();
    }

    public static Journey journeyFromString(String value) {
        if (value == null)
            return null;
        // Parses the text and wraps the object in JsonJourney. Malformed JSON makes the parser
        // throw, and a value that is not an object makes getAsJsonObject throw.
        return new JsonJourney(new JsonParser().parse(value).getAsJsonObject());
    }

}
