/*
 * Converts a connection and the values nested in it between domain objects and Gson JSON trees.
 * toJson builds the connection object by hand: stopovers and sections go through the StopoverJson
 * and section wrapper classes, and every other nested value goes through the shared Gson from
 * createGson, whose registered adapters (the nested classes below) map each interface type to a
 * compact keyed object. Reading runs the other way: fromJson wraps the parsed root in a
 * JsonConnection, and the deserializers rebuild concrete implementations such as
 * OperationDaysImpl, IconStyle or HandleImpl. Adapters reach each other through the Gson context
 * or through createGson, so the keys each serializer writes must match the keys its deserializer
 * reads.
 */
package app.connection.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import app.data.push.Attribute;
import app.data.push.AbstractKey;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.DayRange;
import app.data.push.Icon;
import app.data.push.IndexedList;
import app.data.push.Journey;
import app.data.push.Leg;
import app.data.push.Leg2;
import app.data.push.Message;
import app.data.push.OperationDays;
import app.data.push.Operator;
import app.data.push.Section;
import app.data.push.Selectable;
import app.data.push.Statistics;
import app.data.push.Style;
import app.data.push.Timetable;

import app.enums.EnumMappings;
import app.talnolor.util.AboDatabase;

import b.a.u.delegate.AttributeCollection;
import app.data.push.delegate.DefaultAttribute;
import b.a.u.delegate.AttributeNode;
import b.a.u.delegate.DefaultLineStyle;
import b.a.u.delegate.HandleImpl;
import b.a.u.delegate.IconStyle;
import app.data.push.delegate.JourneyFrequencyImpl;
import app.data.push.delegate.MessageImpl;
import app.data.push.delegate.OperationDaysImpl;
import app.data.push.delegate.OperatorImpl;
import app.data.push.delegate.ProductStatisticsImpl;
import app.data.push.delegate.RestrictionImpl;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.LineStyle;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.Location;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ConnectionJson {
    /**
     * Cached instance built once by createGson. It is public and non-final, so any assignment
     * replaces the adapters used by every method here, and setting it to null makes the next
     * createGson call build it again.
     */
    public static Gson gson;

    /**
     * Parses the text into a tree and hands the root to JsonConnection. Malformed text fails in
     * the parser, and a root that is not a JSON object fails in getAsJsonObject with an
     * IllegalStateException.
     */
    public static Connection fromJson(String connectionJson) {
        JsonElement connectionParsed = new JsonParser().parse(connectionJson);
        return new JsonConnection(connectionParsed.getAsJsonObject());
    }

    /**
     * Builds the Gson on the first call and returns the cached one after that. Gson's
     * registerTypeAdapter matches only the exact type given, not its subtypes. That is why the
     * serializing code passes the interface class (Icon.class, Message.class and so on) to
     * toJsonTree or serialize, instead of letting Gson use an implementation's runtime class,
     * which would bypass these adapters.
     */
    public static Gson createGson() {
        if (gson != null) {
            return gson;
        }
        GsonBuilder b = new GsonBuilder();
        b.registerTypeAdapter(CalendarDate.class, new DateAdapter());
        b.registerTypeAdapter(OperationDays.class, new CalendarAdapter());
        b.registerTypeAdapter(DayRange.class, new RestrictionAdapter());
        b.registerTypeAdapter(AbstractKey.class, new JourneyHandleAdapter());
        b.registerTypeAdapter(Location.class, new LocationAdapter());
        b.registerTypeAdapter(Message.class, new MessageAdapter());
        b.registerTypeAdapter(Attribute.class, new AttributeAdapter());
        b.registerTypeAdapter(Journey.class, new JourneyAdapter());
        b.registerTypeAdapter(Timetable.class, new JourneyFrequencyAdapter());
        b.registerTypeAdapter(Statistics.class, new ProductStatisticsAdapter());
        b.registerTypeAdapter(Icon.class, new IconAdapter());
        b.registerTypeAdapter(Style.class, new IconStyleAdapter());
        b.registerTypeAdapter(Operator.class, new OperatorAdapter());

        // Each generic property type gets two registrations. The Selectable form's adapter is told
        // the element class. The IndexedList form's adapter is told the Selectable type, so each
        // list entry goes back to Gson and lands in the matching JourneyPropertyAdapter. The same
        // pair repeats for OperationDays and Attribute.
        Type stringType = new TypeToken<Selectable<String>>(){}.getType();
        b.registerTypeAdapter(stringType, new JourneyPropertyAdapter(String.class));
        b.registerTypeAdapter(new TypeToken<IndexedList<String>>(){}.getType(), new JourneyPropertyListAdapter(stringType));

        Type opDaysType = new TypeToken<Selectable<OperationDays>>(){}.getType();
        b.registerTypeAdapter(opDaysType, new JourneyPropertyAdapter(OperationDays.class));
        b.registerTypeAdapter(new TypeToken<IndexedList<OperationDays>>(){}.getType(),
                new JourneyPropertyListAdapter(opDaysType));
        Type attributeType = new TypeToken<Selectable<Attribute>>(){}.getType();
        b.registerTypeAdapter(attributeType, new JourneyPropertyAdapter(Attribute.class));
        b.registerTypeAdapter(new TypeToken<IndexedList<Attribute>>(){}.getType(),
                new JourneyPropertyListAdapter(attributeType));
        gson = b.create();
        return gson;
    }

    /**
     * The icon stored under key, read through the IconAdapter; null when the key is absent or
     * holds JSON null.
     */
    public static Icon getOptionalIcon(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : createGson().fromJson(element, Icon.class);
    }

    /**
     * The line style stored under key, read through the IconStyleAdapter; null when the key is
     * absent or holds JSON null.
     */
    public static Style getOptionalStyle(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : createGson().fromJson(element, Style.class);
    }

    /**
     * Returns null for a null connection. Otherwise scalar fields go in with addProperty,
     * adapter-backed values go through toJsonTree with their declared type, and sections and
     * messages become the arrays cs and msg before the tree is turned into a string.
     */
    public static String toJson(Connection connection) {
        if (connection == null) {
            return null;
        }
        Gson gson = createGson();
        JsonObject object = new JsonObject();
        object.add("depSt", new StopoverJson(connection.getDepartureStop()).json);
        object.add("arrSt", new StopoverJson(connection.getArrivalStop()).json);
        // Every adapter-backed value follows the same pattern: serialize it under the declared
        // type, and store JSON null when no tree comes back, so the key is always present in the
        // output.
        JsonElement calendarElement = gson.toJsonTree(connection.getCalendar(), CalendarDate.class);
        if (calendarElement == null) {
            calendarElement = JsonNull.INSTANCE;
        }
        object.add("depDate", calendarElement);

        // Keys do not follow the getter names. useableTime takes getDepartureDelay and trCnt takes
        // getRemainingSeats; further down, impAttrAvail takes isCancelled, badElIdx takes
        // getChangeCount and hint takes getTransferCount. Code reading this JSON has to use the
        // same pairing.
        object.addProperty("dur", connection.getDuration());
        object.addProperty("useableTime", connection.getDepartureDelay());
        object.addProperty("dist", connection.getDistance());
        object.addProperty("trCnt", connection.getRemainingSeats());

        JsonElement operationDaysElement = gson.toJsonTree(connection.getOperationDays(), OperationDays.class);
        if (operationDaysElement == null) {
            operationDaysElement = JsonNull.INSTANCE;
        }
        object.add("opDays", operationDaysElement);

        // getExtras() is dereferenced without a check, so a connection that returns null here
        // throws a NullPointerException. The rating and the id below are written only when
        // non-null, so those two keys can be missing from the output.
        object.addProperty("ecoValue", connection.getExtras().getFactor());

        if (connection.getExtras().getValue() != null) {
            object.addProperty("ecoRating", connection.getExtras().getValue());
        }
        if (connection.getId() != null) {
            object.addProperty("id", connection.getId());
        }

        JsonElement gisTypeElement = gson.toJsonTree(connection.getGisType(), ConnectionGisType.class);
        if (gisTypeElement == null) {
            gisTypeElement = JsonNull.INSTANCE;
        }
        object.add("gisType", gisTypeElement);

        object.addProperty("impAttrAvail", connection.isCancelled());
        // recKey, checksum and checksumAnyDay are written through AboDatabase.putIconByKey rather
        // than addProperty, so that helper decides how each value is stored.
        AboDatabase.putIconByKey(object, "recKey", connection.getReconstructionKey());
        object.addProperty("badElIdx", connection.getChangeCount());

        JsonElement problemStateElement = gson.toJsonTree(connection.getProblemState(), ProblemState.class);
        if (problemStateElement == null) {
            problemStateElement = JsonNull.INSTANCE;
        }
        object.add("problemState", problemStateElement);

        JsonElement alternativesElement = gson.toJsonTree(connection.getAlternatives(), Alternatives.class);
        if (alternativesElement == null) {
            alternativesElement = JsonNull.INSTANCE;
        }
        object.add("altState", alternativesElement);

        JsonElement changeRatingElement = gson.toJsonTree(connection.getChangeRating(), ChangeRating.class);
        if (changeRatingElement == null) {
            changeRatingElement = JsonNull.INSTANCE;
        }
        object.add("chgRating", changeRatingElement);

        object.addProperty("hint", connection.getTransferCount());
        object.addProperty("sotAllowed", connection.isBookable());
        AboDatabase.putIconByKey(object, "checksum", connection.getTitle());
        AboDatabase.putIconByKey(object, "checksumAnyDay", connection.getKey());

        JsonElement errorTypeElement = gson.toJsonTree(connection.getErrorType(), ConnectionErrorType.class);
        if (errorTypeElement == null) {
            errorTypeElement = JsonNull.INSTANCE;
        }
        object.add("error", errorTypeElement);

        JsonElement reservationStateElement = gson.toJsonTree(connection.getReservationState(), ReservationState.class);
        if (reservationStateElement == null) {
            reservationStateElement = JsonNull.INSTANCE;
        }
        object.add("reservationState", reservationStateElement);

        // The array is attached before it is filled. JsonArray is mutable, so entries added
        // afterwards still appear in the output.
        JsonArray cs = new JsonArray();
        object.add("cs", cs);
        for (int i = 0; i < connection.getSectionCount(); i++) {
            Section section = connection.getSection(i);
            JsonConnectionBase sectionDisplay;
            // Leg2 is tested before Leg, so a section that is an instance of both is written as a
            // JsonJourneyConSection. Any other Section subtype aborts the whole conversion with an
            // IllegalStateException, and no partial string is returned.
            if (section instanceof Leg2) {
                sectionDisplay = new JsonJourneyConSection((Leg2) section);
            } else if (section instanceof Leg) {
                sectionDisplay = new JsonIvConSection((Leg) section);
            } else {
                throw new IllegalStateException("Unknown ConSection subtype");
            }
            cs.add(sectionDisplay.json);
        }

        JsonArray msgs = new JsonArray();
        object.add("msg", msgs);
        // Each message goes through MessageAdapter, which returns null for a highlighted message
        // instead of building an object.
        for (int i = 0; i < connection.getMessageCount(); i++) {
            msgs.add(gson.toJsonTree(connection.getMessage(i), Message.class));
        }
        return object.toString();
    }

    /**
     * Stores a CalendarDate as one string: the date, a literal T, then getTime(true). Reading goes
     * back through CalendarDate.parse, so that method and this format must agree. Because the
     * adapter is declared over Object, both methods check the value's shape themselves.
     */
    public static class DateAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Only a primitive is accepted. An object or array under a date key aborts
            // deserialization with a RuntimeException.
            if (!(json instanceof JsonPrimitive)) {
                throw new RuntimeException("Invalid JSON format for MyCalendar");
            }
            return CalendarDate.parse(((JsonPrimitive)json).getAsString());
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof CalendarDate)) {
                throw new IllegalArgumentException("Error while serializing MyCalendar.");
            }
            CalendarDate cal = (CalendarDate) src;
            return new JsonPrimitive(cal.getDate() + "T" + cal.getTime(true));
        }
    }

    /**
     * Maps OperationDays to an object holding from and to dates, a bits string and a description.
     * The dates are passed through the context, which hands them to DateAdapter.
     */
    public static class CalendarAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            // A missing from or to key gives the context a null element, and Gson returns null for
            // it, so the date comes back as null rather than causing a failure.
            CalendarDate from = context.deserialize(obj.get("from"), CalendarDate.class);
            CalendarDate to = context.deserialize(obj.get("to"), CalendarDate.class);
            // A missing bits or desc key yields null here, which is then passed unchanged to the
            // OperationDaysImpl constructor.
            String bits = obj.getAsJsonPrimitive("bits") != null ? obj.getAsJsonPrimitive("bits").getAsString() : null;
            String desc = obj.getAsJsonPrimitive("desc") != null ? obj.getAsJsonPrimitive("desc").getAsString() : null;
            return new OperationDaysImpl(from, to, bits, desc);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof OperationDays)) {
                throw new IllegalArgumentException("Error while serializing MyCalendar.");
            }
            OperationDays days = (OperationDays) src;
            JsonObject cal = new JsonObject();
            JsonElement fromElement = context.serialize(days.getFrom(), CalendarDate.class);
            if (fromElement == null) {
                fromElement = JsonNull.INSTANCE;
            }
            cal.add("from", fromElement);

            JsonElement toElement = context.serialize(days.getTo(), CalendarDate.class);
            if (toElement == null) {
                toElement = JsonNull.INSTANCE;
            }
            cal.add("to", toElement);
            // addProperty with a null string stores JSON null, so both keys are present even when
            // the value is absent.
            cal.addProperty("bits", days.getBits());
            cal.addProperty("desc", days.getDescription());
            return cal;
        }
    }

    /**
     * Stores a DayRange as first and last day numbers plus its operation days. The operation days
     * are delegated to CalendarAdapter through the context, and RestrictionImpl is rebuilt from
     * the same three parts.
     */
    public static class RestrictionAdapter implements JsonSerializer, JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            // first and last are required. If either key is missing, get returns null and getAsInt
            // throws a NullPointerException.
            int fd = obj.get("first").getAsInt();
            int ld = obj.get("last").getAsInt();
            JsonElement js_callist = obj.get("opDays");
            OperationDays callist = context.deserialize(js_callist, OperationDays.class);
            return new RestrictionImpl(fd, ld, callist);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof DayRange)) {
                throw new IllegalArgumentException("Error while serializing Restriction.");
            }
            DayRange range = (DayRange) src;
            JsonObject cal = new JsonObject();

            cal.addProperty("first", range.getFirstDay());
            cal.addProperty("last", range.getLastDay());
            OperationDays callist = range.getOperationDays();
            JsonElement callistElement = context.serialize(callist, OperationDays.class);
            if (callistElement == null) {
                callistElement = JsonNull.INSTANCE;
            }
            cal.add("opDays", callistElement);
            return cal;
        }
    }

    /**
     * Reads a journey handle either from a bare string or from an object with src, data, stop and
     * date keys, and writes the object form.
     */
    public static class JourneyHandleAdapter implements JsonSerializer, JsonDeserializer<AbstractKey> {
        @Override
        public AbstractKey deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A bare string is taken as the handle key alone, with the source fixed at 3. The
            // object form uses the same 3 as its default when it has no src.
            if (json instanceof JsonPrimitive) {
                return new HandleImpl(3, json.getAsString());
            }
            JsonObject obj = json.getAsJsonObject();

            int source = 3;
            String srcName = AboDatabase.getConfigString(obj, "src");
            if (srcName != null) {
                // EnumMappings turns the stored name back into a number. This is the reverse of
                // journeyHandleSourceName in serialize, so a handle whose getPriority() is p is
                // written as that name and read back as p only while the two mappings stay in
                // step.
                source = EnumMappings.journeyHandleSourceOrdinalOf(srcName);
            }
            StopoverJson stop = null;
            // stop, date and data are read only when their keys are present. An absent key leaves
            // the matching HandleImpl argument null.
            if (obj.getAsJsonObject("stop") != null) {
                stop = new StopoverJson(obj.getAsJsonObject("stop"));
            }
            CalendarDate date = null;
            if (obj.get("date") != null) {
                date = context.deserialize(obj.get("date"), CalendarDate.class);
            }
            String key = null;
            if (obj.getAsJsonPrimitive("data") != null) {
                key = obj.getAsJsonPrimitive("data").getAsString();
            }

            return new HandleImpl(source, key, stop, date);
        }

        /**
         * The value is cast without an instanceof check, so an object that is not an AbstractKey
         * fails with a ClassCastException. getPriority feeds src, getKey feeds data, getStatus
         * feeds the stop object and getStop feeds the date.
         */
        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            AbstractKey handle = (AbstractKey) src;
            JsonObject obj = new JsonObject();

            obj.addProperty("src", EnumMappings.journeyHandleSourceName(handle.getPriority()));
            obj.addProperty("data", handle.getKey());

            // stop and date are written only when present, which matches the deserializer leaving
            // them null when the keys are absent.
            if (handle.getStatus() != null) {
                JsonElement stopElement = new StopoverJson(handle.getStatus()).json;
                if (stopElement == null) {
                    stopElement = JsonNull.INSTANCE;
                }
                obj.add("stop", stopElement);
            }
            if (handle.getStop() != null) {
                CalendarDate date = handle.getStop();
                JsonElement dateElement = context.serialize(date, CalendarDate.class);
                if (dateElement == null) {
                    dateElement = JsonNull.INSTANCE;
                }
                obj.add("date", dateElement);
            }
            return obj;
        }
    }

    /**
     * A Location is stored as its name plus getLocationAsString, and rebuilt from the same two
     * strings through Location.createLocation. Both keys are required on reading, and a missing
     * one throws.
     */
    public static class LocationAdapter implements JsonSerializer, JsonDeserializer<Location> {
        @Override
        public Location deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            String name = obj.getAsJsonPrimitive("name").getAsString();
            String data = obj.getAsJsonPrimitive("data").getAsString();
            return Location.createLocation(name, data);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Location)) {
                throw new IllegalArgumentException("Error while serializing Location.");
            }
            Location loc = (Location) src;
            JsonObject obj = new JsonObject();
            obj.addProperty("name", loc.getName());
            obj.addProperty("data", loc.getLocationAsString());
            return obj;
        }
    }

    /**
     * Optional texts are written only when non-null and read only when present. prio, global and
     * color are always written but read without any presence check, so JSON lacking one of those
     * three cannot be read back.
     */
    public static class MessageAdapter implements JsonSerializer, JsonDeserializer<Message> {
        @Override
        public Message deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            // The fields are collected on a MessageImpl.Builder and the message is created only at
            // the end, by build().
            MessageImpl.Builder b = new MessageImpl.Builder();
            if (obj.getAsJsonPrimitive("type") != null) {
                b.setType(obj.getAsJsonPrimitive("type").getAsString());
            }
            if (obj.getAsJsonPrimitive("head") != null) {
                b.setHead(obj.getAsJsonPrimitive("head").getAsString());
            }
            if (obj.getAsJsonPrimitive("lead") != null) {
                b.setLead(obj.getAsJsonPrimitive("lead").getAsString());
            }
            if (obj.getAsJsonPrimitive("text") != null) {
                b.setText(obj.getAsJsonPrimitive("text").getAsString());
            }
            if (obj.getAsJsonPrimitive("id") != null) {
                b.setId(obj.getAsJsonPrimitive("id").getAsString());
            }
            if (obj.getAsJsonPrimitive("reference") != null) {
                b.setReference(obj.getAsJsonPrimitive("reference").getAsString());
            }
            b.setPriority(obj.getAsJsonPrimitive("prio").getAsInt());
            // url and urlTxt are parallel arrays. Once url is present, urlTxt must be too,
            // otherwise getAsJsonArray returns null and size() throws. Both lists are passed to
            // setLine together.
            if (obj.getAsJsonArray("url") != null) {
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < obj.getAsJsonArray("url").size(); i++) {
                    urls.add(obj.getAsJsonArray("url").get(i).getAsString());
                }
                ArrayList<String> urlTexts = new ArrayList<>();
                for (int i = 0; i < obj.getAsJsonArray("urlTxt").size(); i++) {
                    urlTexts.add(obj.getAsJsonArray("urlTxt").get(i).getAsString());
                }
                b.setLine(urls, urlTexts);
            }
            b.setGlobal(obj.getAsJsonPrimitive("global").getAsBoolean());
            b.setColor(obj.getAsJsonPrimitive("color").getAsInt());
            // tags may be absent, in which case the builder gets no tags.
            JsonArray tags = obj.getAsJsonArray("tags");
            if (tags != null) {
                for (int i = 0; i < tags.size(); i++) {
                    b.addTag(tags.get(i).getAsString());
                }
            }
            return b.build();
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Message)) {
                throw new IllegalArgumentException("Error while serializing Message.");
            }
            Message msg = (Message) src;
            if (msg.isHighlighted()) {
                // such messages are left out of the stored JSON
                return null;
            }

            JsonObject obj = new JsonObject();
            // head carries getUrl, lead getShortText, text getBody and reference getTitle. The
            // reader feeds those keys to setHead, setLead, setText and setReference.
            obj.addProperty("type", msg.getIconName());
            if (msg.getUrl() != null) obj.addProperty("head", msg.getUrl());
            if (msg.getShortText() != null) obj.addProperty("lead", msg.getShortText());
            if (msg.getBody() != null) obj.addProperty("text", msg.getBody());
            if (msg.getId() != null) obj.addProperty("id", msg.getId());
            if (msg.getTitle() != null) obj.addProperty("reference", msg.getTitle());
            obj.addProperty("prio", msg.getLevel());
            // getCode() serves as the number of link entries. For a count of 2, the loops write
            // getLineAt(0) and getLineAt(1) into url, and getLine(0) and getLine(1) into urlTxt.
            // For a count of 0 or less, both keys are left out, which the reader treats as no
            // links.
            if (msg.getCode() > 0) {
                JsonArray urls = new JsonArray();
                for (int i = 0; i < msg.getCode(); i++) {
                    urls.add(new JsonPrimitive(msg.getLineAt(i)));
                }
                obj.add("url", urls);
                JsonArray urlTxts = new JsonArray();
                for (int i = 0; i < msg.getCode(); i++) {
                    urlTxts.add(new JsonPrimitive(msg.getLine(i)));
                }
                obj.add("urlTxt", urlTxts);
            }
            obj.addProperty("global", msg.isDismissable());
            obj.addProperty("color", msg.getColor());
            // Tags go through the context under their runtime collection type, and only when the
            // collection is non-empty, matching the reader's optional tags array.
            if (msg.getTags().size() > 0) {
                obj.add("tags", context.serialize(msg.getTags()));
            }
            return obj;
        }
    }

    /**
     * Attributes are stored as text, id and prio. On reading every key is optional: text and id
     * fall back to null and prio to -1.
     */
    public static class AttributeAdapter implements JsonSerializer, JsonDeserializer<DefaultAttribute> {
        @Override
        public DefaultAttribute deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject attr = json.getAsJsonObject();
            JsonPrimitive textPrim = attr.getAsJsonPrimitive("text");
            String text = (textPrim != null) ? textPrim.getAsString() : null;

            JsonPrimitive idPrim = attr.getAsJsonPrimitive("id");
            String id = (idPrim != null) ? idPrim.getAsString() : null;

            JsonPrimitive prioPrimitive = attr.getAsJsonPrimitive("prio");
            int prio = (prioPrimitive != null) ? prioPrimitive.getAsInt() : -1;

            return new DefaultAttribute(id, text, prio);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Attribute)) {
                throw new IllegalArgumentException("Error while serializing Attribute.");
            }
            Attribute attribute = (Attribute) src;
            JsonObject obj = new JsonObject();
            obj.addProperty("text", attribute.getText());
            obj.addProperty("id", attribute.getId());
            // The prio key carries getType(), which DefaultAttribute receives as its third
            // constructor argument when read back.
            obj.addProperty("prio", attribute.getType());
            return obj;
        }
    }

    /**
     * Reading only wraps the object in a JsonJourney. Writing builds the full journey object by
     * hand, mixing string fields written through AboDatabase.putIconByKey with nested values sent
     * through the cached Gson.
     */
    public static class JourneyAdapter implements JsonSerializer, JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return new JsonJourney(json.getAsJsonObject());
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Journey)) {
                throw new IllegalArgumentException("Error while serializing Journey.");
            }

            Journey journey = (Journey) src;
            Gson gson = createGson();
            JsonObject json = new JsonObject();
            AboDatabase.putIconByKey(json, "name", journey.getName());
            AboDatabase.putIconByKey(json, "id", journey.getId());
            AboDatabase.putIconByKey(json, "nameS", journey.getShortName());
            AboDatabase.putIconByKey(json, "cat", journey.getCategory());
            AboDatabase.putIconByKey(json, "nr", journey.getJourneyNumber());
            AboDatabase.putIconByKey(json, "lineId", journey.getLineId());
            AboDatabase.putIconByKey(json, "line", journey.getLineNumber());
            json.addProperty("cls", journey.getProductClass());

            // style is always written, as JSON null when the journey has no icon. op, stats,
            // handle, freq and allstops are added only for non-null values and are otherwise
            // missing from the object.
            JsonElement iconElement = gson.toJsonTree(journey.getIcon(), Icon.class);
            if (iconElement == null) {
                iconElement = JsonNull.INSTANCE;
            }
            json.add("style", iconElement);

            AboDatabase.putIconByKey(json, "admin", journey.getAdminCode());
            if (journey.getOperator() != null) {
                JsonElement opElement = gson.toJsonTree(journey.getOperator(), Operator.class);
                if (opElement == null) {
                    opElement = JsonNull.INSTANCE;
                }
                json.add("op", opElement);
            }
            if (journey.getStatistics() != null) {
                JsonElement statisticElement = gson.toJsonTree(journey.getStatistics(), Statistics.class);
                if (statisticElement == null) {
                    statisticElement = JsonNull.INSTANCE;
                }
                json.add("stats", statisticElement);
            }
            AboDatabase.putIconByKey(json, "lineRC", journey.getLineNumberFromContext());

            JsonElement problemStateElement = gson.toJsonTree(journey.getProblemState(), ProblemState.class);
            if (problemStateElement == null) {
                problemStateElement = JsonNull.INSTANCE;
            }
            json.add("problemState", problemStateElement);

            AboDatabase.putIconByKey(json, "org", journey.getOrigin());
            AboDatabase.putIconByKey(json, "dest", journey.getDestination());

            JsonElement overviewStyleElement = gson.toJsonTree(journey.getOverviewStyle(), Style.class);
            if (overviewStyleElement == null) {
                overviewStyleElement = JsonNull.INSTANCE;
            }
            json.add("overviewStyle", overviewStyleElement);

            JsonElement detailStyleElement = gson.toJsonTree(journey.getDetailStyle(), Style.class);
            if (detailStyleElement == null) {
                detailStyleElement = JsonNull.INSTANCE;
            }
            json.add("detailStyle", detailStyleElement);
            if (journey.getHandle() != null) {
                JsonElement handleElement = gson.toJsonTree(journey.getHandle(), AbstractKey.class);
                if (handleElement == null) {
                    handleElement = JsonNull.INSTANCE;
                }
                json.add("handle", handleElement);
            }
            if (journey.getFrequency() != null) {
                // A frequency's own journeys are serialized by JourneyAdapter again, so this
                // object can nest complete journey objects inside itself.
                JsonElement freqElement = gson.toJsonTree(journey.getFrequency(), Timetable.class);
                if (freqElement == null) {
                    freqElement = JsonNull.INSTANCE;
                }
                json.add("freq", freqElement);
            }
            if (journey.getAllStops() != null) {
                // The stop list is written by TripJson rather than by Gson, just as stopovers are
                // written by StopoverJson in toJson.
                JsonElement allStopsElement = new TripJson(journey.getAllStops()).json;
                if (allStopsElement == null) {
                    allStopsElement = JsonNull.INSTANCE;
                }
                json.add("allstops", allStopsElement);
            }
            return json;
        }
    }

    /**
     * Stores a Timetable with its count under shortWT, its start index under longWT, and its
     * journeys under journeys.
     */
    public static class JourneyFrequencyAdapter implements JsonSerializer, JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();

            int countWT = obj.getAsJsonPrimitive("shortWT").getAsInt();
            int startIndexWT = obj.getAsJsonPrimitive("longWT").getAsInt();
            // journeys is optional on reading, and an absent array gives an empty list. For
            // example, a timetable with count 3, start index 1 and no legs is written as
            // {"shortWT":3,"longWT":1} and read back with an empty leg list.
            JsonArray journeysJson = obj.getAsJsonArray("journeys");
            List<Journey> legs = new ArrayList<>();
            if (journeysJson != null) {
                for (int i = 0; i < journeysJson.size(); i++) {
                    legs.add((Journey) context.deserialize(journeysJson.get(i), Journey.class));
                }
            }
            return new JourneyFrequencyImpl(countWT, startIndexWT, legs);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Timetable)) {
                throw new IllegalArgumentException("Error while serializing JourneyFrequency.");
            }
            Timetable freq = (Timetable) src;
            JsonObject json = new JsonObject();
            json.addProperty("shortWT", freq.getCount());
            json.addProperty("longWT", freq.getStartIndex());
            List<Journey> list = freq.getLegs();
            // A null or empty leg list leaves the key out, so both cases come back from the
            // deserializer as an empty list.
            if (list != null && list.size() > 0) {
                JsonArray conList = new JsonArray();
                json.add("journeys", conList);
                for (int i = 0; i < list.size(); i++) {
                    conList.add(context.serialize(list.get(i), Journey.class));
                }
            }
            return json;
        }
    }

    /**
     * Statistics map to four required counters (jCnt, jOnt, jCncl, pOnt) and two optional pairs of
     * a text and an icon.
     */
    public static class ProductStatisticsAdapter implements JsonSerializer, JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            ProductStatisticsImpl stats = new ProductStatisticsImpl();
            // The counters are read without presence checks, so each key must exist. Values are
            // assigned directly to the public fields of ProductStatisticsImpl.
            stats.zone = obj.getAsJsonPrimitive("jCnt").getAsInt();
            stats.indexCount = obj.getAsJsonPrimitive("jOnt").getAsInt();
            stats.offset = obj.getAsJsonPrimitive("jCncl").getAsInt();
            stats.count = obj.getAsJsonPrimitive("pOnt").getAsInt();

            stats.carrier = AboDatabase.getConfigString(obj, "himText");
            // getOptionalIcon treats a missing key and JSON null alike. This matches serialize
            // below, which writes JSON null for an absent icon.
            stats.picture = ConnectionJson.getOptionalIcon(obj, "himIcon");

            stats.note = AboDatabase.getConfigString(obj, "rtText");
            stats.logo = ConnectionJson.getOptionalIcon(obj, "rtIcon");

            return stats;
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Statistics)) {
                throw new IllegalArgumentException("Error while serializing ProductStatistics.");
            }
            Statistics stats = (Statistics) src;
            JsonObject obj = new JsonObject();
            obj.addProperty("jCnt", stats.getZone());
            obj.addProperty("jOnt", stats.getIndexCount());
            obj.addProperty("jCncl", stats.getOffset());
            obj.addProperty("pOnt", stats.getCount());

            obj.addProperty("himText", stats.getCarrier());
            // createGson is used here instead of the context. It returns the same cached instance,
            // so the icon still goes through IconAdapter.
            JsonElement himIcon = createGson().toJsonTree(stats.getPicture(), Icon.class);
            if (himIcon == null) {
                himIcon = JsonNull.INSTANCE;
            }
            obj.add("himIcon", himIcon);

            obj.addProperty("rtText", stats.getNote());
            JsonElement rtIcon = createGson().toJsonTree(stats.getLogo(), Icon.class);
            if (rtIcon == null) {
                rtIcon = JsonNull.INSTANCE;
            }
            obj.add("rtIcon", rtIcon);

            return obj;
        }
    }

    /**
     * Icons map to two resource strings, four integers and two texts. On reading, each integer
     * falls back to 0 when absent, and each string comes from AboDatabase.getConfigString.
     */
    public static class IconAdapter implements JsonSerializer, JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            IconStyle icon = new IconStyle();
            JsonObject obj = json.getAsJsonObject();

            icon.resource = AboDatabase.getConfigString(obj, "res");
            icon.backgroundResource = AboDatabase.getConfigString(obj, "bres");
            icon.foregroundColor = AboDatabase.getIntOrDefault(obj, "fg", 0);
            icon.backgroundColor = AboDatabase.getIntOrDefault(obj, "bg", 0);
            icon.borderColor = AboDatabase.getIntOrDefault(obj, "brd", 0);
            icon.zIndex = AboDatabase.getIntOrDefault(obj, "z", 0);

            icon.shortText = AboDatabase.getConfigString(obj, "sn");
            icon.longText = AboDatabase.getConfigString(obj, "ln");

            return icon;
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Icon)) {
                throw new IllegalArgumentException("Error while serializing Icon.");
            }
            Icon icon = (Icon) src;
            JsonObject obj = new JsonObject();

            // res takes getLargeUrl, bres getColor, sn getSmallUrl and ln getDescription. The
            // reader stores those keys into resource, backgroundResource, shortText and longText.
            obj.addProperty("res", icon.getLargeUrl());
            obj.addProperty("bres", icon.getColor());
            obj.addProperty("fg", icon.getForegroundColor());
            obj.addProperty("bg", icon.getBackgroundColor());

            obj.addProperty("brd", icon.getBorderColor());
            obj.addProperty("z", icon.getZIndex());

            obj.addProperty("sn", icon.getSmallUrl());
            obj.addProperty("ln", icon.getDescription());

            return obj;
        }
    }

    /**
     * Line styles map to four integers, the line style's enum name and optional start and end
     * icons. The icons are read and written through IconAdapter.
     */
    public static class IconStyleAdapter implements JsonSerializer, JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            DefaultLineStyle style = new DefaultLineStyle();
            JsonObject obj = json.getAsJsonObject();

            style.color = AboDatabase.getIntOrDefault(obj, "fg", 0);
            style.backgroundColor = AboDatabase.getIntOrDefault(obj, "bg", 0);
            style.borderColor = AboDatabase.getIntOrDefault(obj, "brd", 0);
            style.zIndex = AboDatabase.getIntOrDefault(obj, "z", 0);

            String lsty = AboDatabase.getConfigString(obj, "lsty");
            if (lsty != null) {
                // Enum.valueOf needs the exact constant name, which serialize writes with name().
                // An unknown name throws an IllegalArgumentException, while a missing lsty leaves
                // the field unset.
                style.lineStyle = LineStyle.valueOf(lsty);
            }
            style.startIcon = ConnectionJson.getOptionalIcon(obj, "sico");
            style.endIcon = ConnectionJson.getOptionalIcon(obj, "eico");
            return style;
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Style)) {
                throw new IllegalArgumentException("Error while serializing Icon.");
            }
            Style style = (Style) src;
            JsonObject obj = new JsonObject();

            obj.addProperty("fg", style.getForegroundColor());
            obj.addProperty("bg", style.getBackgroundColor());
            obj.addProperty("brd", style.getBorderColor());
            obj.addProperty("z", style.getZIndex());

            // getLineStyle() is dereferenced here, so a style with a null line style throws a
            // NullPointerException during writing.
            obj.addProperty("lsty", style.getLineStyle().name());

            // A missing start or end icon becomes JSON null, which getOptionalIcon reads back as
            // null.
            JsonElement startIcon = createGson().toJsonTree(style.getStartIcon(), Icon.class);
            if (startIcon == null) {
                startIcon = JsonNull.INSTANCE;
            }
            obj.add("sico", startIcon);

            JsonElement endIcon = createGson().toJsonTree(style.getEndIcon(), Icon.class);
            if (endIcon == null) {
                endIcon = JsonNull.INSTANCE;
            }
            obj.add("eico", endIcon);
            return obj;
        }
    }

    /**
     * An operator is read either from an object with name and url, or from a bare string.
     */
    public static class OperatorAdapter implements JsonSerializer, JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json instanceof JsonObject) {
                JsonObject obj = (JsonObject) json;
                return new OperatorImpl(AboDatabase.getConfigString(obj, "name"), AboDatabase.getConfigString(obj, "url"));
            } else if (json instanceof JsonPrimitive) {
                // a plain string holds only the name
                return new OperatorImpl(json.getAsString(), null);
            } else {
                // Any other element, such as an array, yields no operator.
                return null;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Operator)) {
                throw new IllegalArgumentException("Error while serializing Operator.");
            }
            Operator operator = (Operator) src;
            JsonObject obj = new JsonObject();
            obj.addProperty("name", operator.getName());
            // The url key carries getCode(), and the object form reads it back as the second
            // constructor argument.
            obj.addProperty("url", operator.getCode());
            return obj;
        }
    }

    /**
     * Handles one Selectable: its item, serialized under the element type fixed at construction,
     * plus its DayRange restriction, which goes through RestrictionAdapter.
     */
    public static class JourneyPropertyAdapter implements JsonSerializer, JsonDeserializer {
        /**
         * The element type, for example String.class, is used in both directions. It is public and
         * mutable, so changing it after registration changes how items are read and written.
         */
        public Type type;

        public JourneyPropertyAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            Object item = context.deserialize(obj.get("item"), type);
            DayRange restriction = context.deserialize(obj.get("restriction"), DayRange.class);
            // Both parts come from the context. A missing item or restriction key yields null for
            // that part of the AttributeNode.
            return new AttributeNode<>(item, restriction);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof Selectable)) {
                throw new IllegalArgumentException("Error while serializing JourneyProperty.");
            }
            Selectable<?> property = (Selectable<?>) src;

            JsonObject obj = new JsonObject();
            DayRange restriction = property.getMeta();

            JsonElement restrictionElement = context.serialize(restriction, DayRange.class);
            if (restrictionElement == null) {
                restrictionElement = JsonNull.INSTANCE;
            }
            obj.add("restriction", restrictionElement);

            JsonElement itemElement = context.serialize(property.getItem(), type);
            if (itemElement == null) {
                itemElement = JsonNull.INSTANCE;
            }
            obj.add("item", itemElement);

            return obj;
        }
    }

    /**
     * Handles an IndexedList as a JSON array whose entries each go back through Gson under the
     * stored type.
     */
    public static class JourneyPropertyListAdapter implements JsonSerializer, JsonDeserializer {
        /**
         * The Selectable type of one entry, so that each element reaches JourneyPropertyAdapter.
         * For example, an IndexedList<String> with two entries becomes an array of two objects,
         * each holding restriction and item.
         */
        public Type type;

        public JourneyPropertyListAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonArray array = json.getAsJsonArray();

            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JsonElement arrayContent = array.get(i);
                list.add(context.deserialize(arrayContent, type));
            }
            // Entries are collected in array order, so positions survive the round trip. An empty
            // array gives an empty AttributeCollection, and a non-array element fails in
            // getAsJsonArray.
            return new AttributeCollection(list);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            if (!(src instanceof IndexedList)) {
                throw new IllegalArgumentException("Error while serializing JourneyProperty.");
            }
            IndexedList<?> properties = (IndexedList<?>) src;

            JsonArray array = new JsonArray();

            for (int i = 0; i < properties.size(); i++) {
                Object item = properties.get(i);
                array.add(context.serialize(item, type));
            }
            return array;
        }
    }
}
