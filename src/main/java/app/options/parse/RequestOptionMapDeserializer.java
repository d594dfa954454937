/*
 * Turns a JSON object whose entries map option keys to option bodies into a RequestOptionMap. Each
 * body's "type" string selects the concrete class from the static table, and Gson fills that
 * class. The entry name then becomes both the option's key and its map key.
 */
package app.options.parse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionMap;
import de.talnolor.data.request.options.model.StringRequestOption;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.talnolor.util.AboDatabase;

public class RequestOptionMapDeserializer implements JsonDeserializer
{
    /**
     * Filled once in the static initializer with three type strings; it is public and static, so
     * every instance shares it.
     */
    public static Map<String, Class> typeToClass;
	
    public RequestOptionMapDeserializer(OptionsContext optionsContext) {
    }
	
    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext deserializationContext) {
        JsonDeserializationContext context = deserializationContext;
        HashMap<String, RequestOption> hashMap = new RequestOptionMap();
        Iterator iterator = json.getAsJsonObject().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            JsonObject asJsonObject = ((JsonElement)entry.getValue()).getAsJsonObject();
            String str = AboDatabase.getConfigString(asJsonObject, "type");
            RequestOption requestOption = (RequestOption) context.deserialize(asJsonObject, typeToClass.get(str));
            // The entry name is set as the key before insertion, so the map is keyed by the JSON
            // entry names.
            requestOption.setKey((String)entry.getKey());
            hashMap.put(requestOption.getKey(), requestOption);
        }
        return hashMap;
    }
    
    static {
        (typeToClass = new HashMap<String, Class>()).put("bool", BoolRequestOption.class);
        typeToClass.put("int", IntRequestOption.class);
        typeToClass.put("string", StringRequestOption.class);
    }
}
