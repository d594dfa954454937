/*
 * Adapts a Product2 tariff ticket to and from a Gson JsonObject. One constructor serializes any
 * Product2 into a fresh object, nesting price and category data and storing attributes as a tree;
 * the other wraps an existing object. The getters then read the same keys back, wrapping price in
 * JsonPrice and category in JsonExternalContent, so a ticket built from a Product2 can be read
 * through this class again. Keys differ from getter names: category is stored under shopContext,
 * code under buttonText and the free flag under showInOverview.
 */
package app.connection.json;

import app.data.push.Category;
import app.data.push.ContentType;
import app.data.push.Price;
import app.data.push.Product2;
import app.data.push.Transport;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import support.core.app.data.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JsonTariffTicket implements Product2 {

    @Deprecated
    public static final Type filterPropertiesType;
    public final Gson gson;
    public final JsonObject json;

    static {
        // The token describes a HashMap from String to a list of strings; it is used both to turn
        // attributes into a tree and to read them back, so both directions share one shape.
        Type type = new TypeToken<HashMap<String, List<? extends String>>>() {}.getType();
        filterPropertiesType = type;
    }

    public JsonTariffTicket(Product2 tariffTicket) {
        json = new JsonObject();
        // Each instance makes its own Gson through ConnectionJson, and in this class it is used
        // only for the attribute conversion.
        gson = ConnectionJson.createGson();
        JsonUtils.putIconByKey(json, "shopContext", tariffTicket.getCategory());
        JsonUtils.putIconByKey(json, "name", tariffTicket.getName());
        JsonUtils.putIconByKey(json, "description", tariffTicket.getDescription());
        Price price = tariffTicket.getPrice();
        JsonObject jsonObject = null;
        // A null price leaves jsonObject null, which is still handed to putConfigValue for the
        // price key; amount receives getDecimals and upperBound receives getAmountValue, matching
        // what JsonPrice reads.
        if (price != null) {
            JsonObject json2 = new JsonObject();
            json2.addProperty("amount", price.getDecimals());
            JsonUtils.putIconByKey(json2, "prefix", price.getAmountText());
            JsonUtils.putIconByKey(json2, "suffix", price.getSymbol());
            JsonUtils.putIconByKey(json2, "currency", price.getCurrency());
            json2.addProperty("upperBound", price.getAmountValue());
            jsonObject = json2;
        }
        JsonUtils.putConfigValue(json, "price", jsonObject);
        Category externalContentObject = tariffTicket.getType();
        JsonObject jsonObject2 = null;
        // The category object is built only when getType is non-null: the main transport becomes
        // content, each subcategory becomes one entry of contentAlt, and name, subtitle, icon
        // name, URL and key go to text, textS, iconName, provider and providerName.
        if (externalContentObject != null) {
            jsonObject2 = new JsonObject();
            Transport transport = externalContentObject.getTransport();
            if (transport != null) {
                JsonObject contentObject = new JsonObject();
                ContentType type = transport.getType();
                // A transport with no type stores null for its type name instead of calling name()
                // on null.
                JsonUtils.putIconByKey(contentObject, "type", type != null ? type.name() : null);
                JsonUtils.putIconByKey(contentObject, "content", transport.getLabel());
                jsonObject2.add("content", contentObject);
            }
            JsonArray jsonArray = new JsonArray();
            Iterable<? extends Transport> subcategories = externalContentObject.getSubcategories();
            // contentAlt is added to the category object in every case, as an empty array when
            // there are no subcategories; two subcategories give an array of two objects.
            if (subcategories != null) {
                Iterator<? extends Transport> iterator = subcategories.iterator();
                while (iterator.hasNext()) {
                    Transport transport2 = iterator.next();
                    JsonObject contentObject2 = new JsonObject();
                    ContentType type2 = transport2.getType();
                    JsonUtils.putIconByKey(contentObject2, "type", type2 != null ? type2.name() : null);
                    JsonUtils.putIconByKey(contentObject2, "content", transport2.getLabel());
                    jsonArray.add(contentObject2);
                }
            }
            jsonObject2.add("contentAlt", jsonArray);
            JsonUtils.putIconByKey(jsonObject2, "text", externalContentObject.getName());
            JsonUtils.putIconByKey(jsonObject2, "textS", externalContentObject.getSubtitle());
            JsonUtils.putIconByKey(jsonObject2, "iconName", externalContentObject.getIconName());
            JsonUtils.putIconByKey(jsonObject2, "provider", externalContentObject.getUrl());
            JsonUtils.putIconByKey(jsonObject2, "providerName", externalContentObject.getKey());
        }
        JsonUtils.putConfigValue(json, "externalContentObject", jsonObject2);
        JsonUtils.putIconByKey(json, "details", tariffTicket.getDetails());
        JsonUtils.putIconByKey(json, "buttonText", tariffTicket.getCode());
        // isFree is stored as a JSON boolean under showInOverview, the key isFree reads back.
        json.addProperty("showInOverview", tariffTicket.isFree());
        JsonUtils.putConfigValue(json, "filterProperties", gson.toJsonTree(tariffTicket.getAttributes(), filterPropertiesType));
    }

    public JsonTariffTicket(JsonObject jsonObject) {
        json = jsonObject;
        gson = ConnectionJson.createGson();
    }

    @Override
    public String getCategory() {
        return JsonUtils.getStringProperty(json, "shopContext");
    }

    @Override
    public String getCode() {
        return JsonUtils.getStringProperty(json, "buttonText");
    }

    @Override
    public String getDescription() {
        return JsonUtils.getStringProperty(json, "description");
    }

    @Override
    public String getDetails() {
        return JsonUtils.getStringProperty(json, "details");
    }

    @Override
    public String getName() {
        return JsonUtils.getStringProperty(json, "name");
    }

    @Override
    public Price getPrice() {
        JsonObject asJsonObject = json.getAsJsonObject("price");
        if (asJsonObject != null) {
            return new JsonPrice(asJsonObject);
        }
        return null;
    }

    @Override
    public Map<String, List<String>> getAttributes() {
        // A missing filterProperties key gives a null element, Gson then returns null, and an
        // empty HashMap is returned instead, so callers get a map either way.
        Map map = (Map) gson.fromJson(json.get("filterProperties"), filterPropertiesType);
        return map == null ? new HashMap<>() : map;
    }

    @Override
    public Category getType() {
        JsonObject asJsonObject = json.getAsJsonObject("externalContentObject");
        if (asJsonObject != null) {
            return new JsonExternalContent(asJsonObject);
        }
        return null;
    }

    @Override
    public boolean isFree() {
        return JsonUtils.getBooleanProperty(json, "showInOverview");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
