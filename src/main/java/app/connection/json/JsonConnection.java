/*
 * Presents a connection held in a Gson JsonObject through the Connection interface, reading each
 * value from a fixed key when asked instead of copying it into fields. Enums and value objects go
 * through the Gson built by ConnectionJson.createGson(), while plain numbers and flags are read as
 * JSON primitives. Sections are wrapped on request by trying two section types in turn. Identity
 * comes from getTitle(), which uses the stored "checksum" or computes one, so equals and hashCode
 * agree with each other.
 */
package app.connection.json;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Message;
import app.data.push.Measurement;
import app.data.push.OperationDays;
import app.data.push.Section;
import app.data.push.SotInfo;
import app.data.push.Stop;
import app.data.push.Tariff;
import b.a.u.delegate.EcoInfoValue;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;

public class JsonConnection implements Connection {

    /**
     * The constructor keeps a reference to this object rather than a copy, so later changes to it
     * show through every getter.
     */
    public final com.google.gson.JsonObject json;
    /**
     * Each instance builds its own Gson from ConnectionJson.createGson(), and all the fromJson
     * calls below rely on it.
     */
    public final com.google.gson.Gson gson = ConnectionJson.createGson();

    public JsonConnection(com.google.gson.JsonObject json) {
        this.json = json;
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        // Gson.fromJson returns null for a null element, so an absent "gisType" gives null rather
        // than an error.
        return gson.fromJson(json.get("gisType"), TalnolorDataTypes.ConnectionGisType.class);
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        return gson.fromJson(json.get("reservationState"), TalnolorDataTypes.ReservationState.class);
    }

    @Override
    public int getChangeCount() {
        // getAsJsonPrimitive returns null when "badElIdx" is absent, so getAsInt then throws
        // NullPointerException; the other getters that chain getAsJsonPrimitive without a has
        // check behave the same way.
        return json.getAsJsonPrimitive("badElIdx").getAsInt();
    }

    /**
     * index must lie in 0 to getSectionCount() - 1, the size of "cs".
     */
    @Override
    public Section getSection(int index) {
        com.google.gson.JsonArray sections = json.getAsJsonArray("cs");
        // JsonArray.get throws IndexOutOfBoundsException for an index outside the array.
        com.google.gson.JsonElement sectionJson = sections.get(index);
        com.google.gson.JsonObject joc = sectionJson.getAsJsonObject();
        // The section JSON goes first to JsonJourneyConSection. An IllegalArgumentException from
        // that constructor passes it to JsonIvConSection, and if that also throws, the caller gets
        // null instead of an exception.
        try {
            return new JsonJourneyConSection(joc);
        } catch (IllegalArgumentException e) {
            try {
                return new JsonIvConSection(joc);
            }
            catch (IllegalArgumentException e2) {
                return null;
            }
        }
    }

    @Override
    public boolean isBookable() {
        return json.getAsJsonPrimitive("sotAllowed").getAsBoolean();
    }

    @Override
    public Stop getArrivalStop() {
        // The arrival stop is read from "arrSt" and the departure stop from "depSt", the same
        // pairing JsonConnectionBase writes.
        return new StopoverJson(json.getAsJsonObject("arrSt"));
    }

    @Override
    public int getDuration() {
        return json.getAsJsonPrimitive("dur").getAsInt();
    }

    @Override
    public boolean isRoundTrip() {
        return false;
    }

    @Override
    public SotInfo getFlags() {
        return null;
    }

    @Override
    public Stop getDepartureStop() {
        return new StopoverJson(json.getAsJsonObject("depSt"));
    }

    @Override
    public boolean equals(Object otherObj) {
        // Two connections are equal when their titles match, so this can equal a Connection of
        // another class with the same checksum; only a null title falls back to identity.
        if (this == otherObj) { return true; }
        if (!(otherObj instanceof Connection)) { return false; }
        String myTitle = getTitle();
        if (myTitle != null) {
            return myTitle.equals(((Connection) otherObj).getTitle());
        }
        else {
            return super.equals(otherObj);
        }
    }

    @Override
    public int hashCode() {
        String myTitle = getTitle();
        // Uses the same title as equals, so equal objects have equal hash codes.
        return myTitle != null ? myTitle.hashCode() : super.hashCode();
    }

    @Override
    public int getDepartureDelay() {
        // -1 is the default value handed to the helper for "useableTime".
        return AboDatabase.getIntOrDefault(json, "useableTime", -1);
    }

    @Override
    public boolean isCancelled() {
        return json.getAsJsonPrimitive("impAttrAvail").getAsBoolean();
    }

    @Override
    public int getTransferCount() {
        return json.getAsJsonPrimitive("hint").getAsInt();
    }

    @Override
    public int getDistance() {
        return json.getAsJsonPrimitive("dist").getAsInt();
    }

    @Override
    public String getId() {
        // The has check makes "id" optional, returning null when the key is absent.
        if (json.has("id")) {
            return json.getAsJsonPrimitive("id").getAsString();
        }
        else {
            return null;
        }
    }

    @Override
    public Message getMessage(int index) {
        com.google.gson.JsonArray messages = json.getAsJsonArray("msg");
        com.google.gson.JsonElement msgJson = messages.get(index);
        // Each call deserializes a new Message from the array element; messages are not cached.
        return gson.fromJson(msgJson, Message.class);
    }

    /**
     * The tariff is ignored, so getTariff keeps returning null.
     */
    @Override
    public void setTariff(Tariff tariff) {
    }

    @Override
    public Tariff getTariff() {
        return null;
    }

    @Override
    public int getMessageCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public OperationDays getOperationDays() {
        return gson.fromJson(json.get("opDays"), OperationDays.class);
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return gson.fromJson(json.get("problemState"), TalnolorDataTypes.ProblemState.class);
    }

    @Override
    public String getReconstructionKey() {
        return AboDatabase.getConfigString(json, "recKey");
    }

    @Override
    public Measurement getExtras() {
        // "ecoValue" is required, while "ecoRating" is optional and passed as null when absent, so
        // the EcoInfoValue carries a rating only when the JSON has one.
        double ecoValue = json.getAsJsonPrimitive("ecoValue").getAsDouble();
        Integer ecoRating = json.has("ecoRating") ? Integer.valueOf(json.getAsJsonPrimitive("ecoRating").getAsInt()) : null;
        return new EcoInfoValue(ecoRating, ecoValue);
    }

    @Override
    public CalendarDate getCalendar() {
        return gson.fromJson(json.get("depDate"), CalendarDate.class);
    }

    @Override
    public TalnolorDataTypes.SubscriptionState isSubscribable() {
        return TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override
    public String getKey() {
        // Uses the stored "checksumAnyDay" first; when the helper gives null, the key is computed
        // from this connection with the ANYDAY checksum type.
        String key = AboDatabase.getConfigString(json, "checksumAnyDay");
        if (key == null) {
            key = AboDatabase.computeConnectionChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
        }
        return key;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return gson.fromJson(json.get("chgRating"), TalnolorDataTypes.ChangeRating.class);
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        return gson.fromJson(json.get("altState"), TalnolorDataTypes.Alternatives.class);
    }

    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        // A missing or JSON-null "error" deserializes to null, which is mapped to OK, so callers
        // always receive a non-null value.
        TalnolorDataTypes.ConnectionErrorType t = gson.fromJson(json.get("error"), TalnolorDataTypes.ConnectionErrorType.class);
        if (t == null) {
            t = TalnolorDataTypes.ConnectionErrorType.OK;
        }
        return t;
    }

    @Override
    public int getRemainingSeats() {
        return json.getAsJsonPrimitive("trCnt").getAsInt();
    }

    @Override
    public String getTitle() {
        // Uses the stored "checksum" first and otherwise computes one with the NORMAL type; equals
        // and hashCode depend on this value.
        String title = AboDatabase.getConfigString(json, "checksum");
        if (title == null)
            return AboDatabase.computeConnectionChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
        return title;
    }

    @Override
    public int getSectionCount() {
        // Gives the upper bound for getSection indexes; a missing "cs" array makes size() throw
        // NullPointerException.
        return json.getAsJsonArray("cs").size();
    }


}
