/*
 * Parses the option-screen layout into a filtered list of UI definitions. The Gson built in the
 * constructor routes the List<OptionUiDefinition> type to a deserializer that picks each element's
 * class from its "type" string and lets Gson fill that class. The element is kept only if the
 * request options map or the SettingsHolder settings allow it. Survivors keep their order from the
 * JSON array.
 */
package app.options.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.navigation.SettingsHolder;

import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.talnolor.util.AboDatabase;

public class OptionUiParser
{
    public final Gson gson;
	
    public OptionUiParser(final Map<String, RequestOption> requestOptions) {
        GsonBuilder builder = new GsonBuilder();
        // The adapter is bound to that exact generic list type, so callers must parse with the
        // same type token for the filtering to happen.
        builder.registerTypeAdapter(new TypeToken<List<OptionUiDefinition>>() {}.getType(), new OptionUiDefinitionDeserializer(requestOptions));
        this.gson = builder.create();
    }
	
    public static class OptionUiDefinitionDeserializer implements JsonDeserializer {
        public final Map<String, RequestOption> requestOptions;
		
        private OptionUiDefinitionDeserializer(final Map<String, RequestOption> requestOptions) {
            this.requestOptions = requestOptions;
        }
		
        @Override
        public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
            // The input must be a JSON array; Gson's getAsJsonArray throws IllegalStateException
            // for anything else.
            JsonArray asJsonArray = json.getAsJsonArray();
            ArrayList list = new ArrayList(asJsonArray.size());
            Iterator<JsonElement> iterator = asJsonArray.iterator();
			
            while(iterator.hasNext()) {
                JsonObject asJsonObject = (iterator.next()).getAsJsonObject();
                Class<? extends OptionUiDefinition> clazz = OptionUiDefinition.class;
                String str = AboDatabase.getConfigString(asJsonObject, "type");
                // A missing type or "OPTION" yields OptionUiElement, "GROUP" yields OptionUiGroup,
                // and any other string falls back to the base OptionUiDefinition class.
                if (str != null && !str.equals("OPTION")) {
                    if (str.equals("GROUP")) {
                        clazz = OptionUiGroup.class;
                    }
                }
                else {
                    clazz = OptionUiElement.class;
                }
				
                OptionUiDefinition optionUiDefinition = (OptionUiDefinition) context.deserialize(asJsonObject, clazz);
                // Only definitions usable with the current options and settings are kept
                boolean b = true;
				
                // Ordinals without a case keep the definition; the other cases read live settings,
                // so the same JSON can yield different lists as settings change.
                switch (optionUiDefinition.getType().ordinal()) {
                    case 0: {
                        // Kept only if its option key names an entry in the request options map
                        // given to the constructor.
                        b = this.requestOptions.containsKey(((OptionUiElement)optionUiDefinition).getOptionKey());
                        break;
                    }
                    case 5: {
                        b = SettingsHolder.instance.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false);
                        break;
                    }
                    case 4: {
                        b = SettingsHolder.instance.getMaxTransfers() > 0;
                        break;
                    }
                    case 3: {
                        b = SettingsHolder.instance.getMaxDuration() > 0;
                        break;
                    }
                    case 1: {
                        // A group with no children is dropped.
                        b = ((OptionUiGroup)optionUiDefinition).getChildren().size() > 0;
                        break;
                    }
                }
                if (b) {
                    list.add(optionUiDefinition);
                }
            }
			return list;
        }
    }
}
