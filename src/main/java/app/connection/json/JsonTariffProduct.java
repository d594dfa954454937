/*
 * Presents one JSON tariff product object as TariffProductData, reading each field from the held
 * object at call time. Strings, ints and the flat-fare flag go through JsonUtils. The three
 * locations are wrapped in JsonLocation when their key holds an object. Zone identifiers, validity
 * begin and required library are read straight from the Gson tree.
 */
package app.connection.json;

import app.data.push.Categorized;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType;
import de.talnolor.data.TariffProductData;

import support.core.app.data.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class JsonTariffProduct implements TariffProductData {

    public final JsonObject json;

    public JsonTariffProduct(JsonObject jsonObject) {
        json = jsonObject;
    }

    @Override
    public String getComfortLevelIdentifier() {
        return JsonUtils.getStringProperty(json, "comfortLevelIdentifier");
    }

    @Override
    public String getCurrency() {
        return JsonUtils.getStringProperty(json, "currency");
    }

    @Override
    public String getCustomerTypeIdentifier() {
        return JsonUtils.getStringProperty(json, "customerTypeIdentifier");
    }

    @Override
    public Categorized getDestinationLocation() {
        // Gson's getAsJsonObject gives null for an absent key, so a product without a destination
        // yields null rather than an empty location; start and via locations follow the same
        // pattern.
        JsonObject asJsonObject = json.getAsJsonObject("destinationLocation");
        if (asJsonObject != null) {
            return new JsonLocation(asJsonObject);
        }
        return null;
    }

    @Override
    public String getPath() {
        return JsonUtils.getStringProperty(json, "path");
    }

    @Override
    public int getPrice() {
        // The price here is a plain int with 0 as the fallback argument, not a Price object.
        return JsonUtils.getIntProperty(json, "price", 0);
    }

    @Override
    public String getProductIdentifier() {
        return JsonUtils.getStringProperty(json, "productIdentifier");
    }

    @Override
    public String getProductOwnerIdentifier() {
        return JsonUtils.getStringProperty(json, "productOwnerIdentifier");
    }

    @Override
    public int getQuantity() {
        return JsonUtils.getIntProperty(json, "quantity", 0);
    }

    @Override
    public String getReconstructionKey() {
        return JsonUtils.getStringProperty(json, "reconstructionKey");
    }

    @Override
    public Categorized getStartLocation() {
        JsonObject asJsonObject = json.getAsJsonObject("startLocation");
        if (asJsonObject != null) {
            return new JsonLocation(asJsonObject);
        }
        return null;
    }

    @Override
    public String getTariffLevelIdentifier() {
        return JsonUtils.getStringProperty(json, "tariffLevelIdentifier");
    }

    @Override
    public List<String> getTariffZoneIdentifiers() {
        ArrayList arrayList = new ArrayList();
        // The key must be present and hold an array, since a missing key gives null from get and
        // the next call then throws; each element must be a string primitive, so ["A","B"] yields
        // A then B.
        JsonElement property = json.get("tariffZoneIdentifiers");
        Iterable<JsonElement> identifiers = property.getAsJsonArray();
        for (JsonElement jsonElement : identifiers) {
            arrayList.add(jsonElement.getAsString());
        }
        return arrayList;
    }

    @Override
    public Date getValidityBegin() {
        JsonElement property = json.get("validityBegin");
        // The value is read as epoch milliseconds, so 86400000 gives a Date one day after the
        // epoch; a missing key throws here as well.
        long millis = property.getAsLong();
        return new Date(millis);
    }

    @Override
    public Categorized getViaLocation() {
        JsonObject asJsonObject = json.getAsJsonObject("viaLocation");
        if (asJsonObject != null) {
            return new JsonLocation(asJsonObject);
        }
        return null;
    }

    @Override
    public boolean isFlatFare() {
        return JsonUtils.getBooleanProperty(json, "flatFare");
    }

    @Override
    public TicketingLibraryType requiredLibrary() {
        JsonElement property = json.get("requiredLibrary");
        String name = property.getAsString();
        // valueOf matches the constant name exactly and case-sensitively, and throws
        // IllegalArgumentException for any other string.
        return TicketingLibraryType.valueOf(name);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
