/*
 * Exposes one JSON price object through the Price interface, reading each field from the held
 * object at each call; JsonTariffTicket writes these same keys when it builds a price.
 */
package app.connection.json;

import app.data.push.Price;
import com.google.gson.JsonObject;
import support.core.app.data.util.JsonUtils;

public final class JsonPrice implements Price {

    public final JsonObject json;

    public JsonPrice(JsonObject jsonObject) {
        json = jsonObject;
    }

    @Override
    public int getAmountValue() {
        // Getter names and keys differ: amount value reads upperBound, decimals read amount,
        // amount text reads prefix and symbol reads suffix.
        return JsonUtils.getIntProperty(json, "upperBound", 0);
    }

    @Override
    public String getAmountText() {
        return JsonUtils.getStringProperty(json, "prefix");
    }

    @Override
    public int getDecimals() {
        return JsonUtils.getIntProperty(json, "amount", 0);
    }

    @Override
    public String getSymbol() {
        return JsonUtils.getStringProperty(json, "suffix");
    }

    @Override
    public String getCurrency() {
        return JsonUtils.getStringProperty(json, "currency");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
