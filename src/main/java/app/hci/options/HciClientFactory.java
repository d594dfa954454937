/*
 * Builds one configured Gson instance for HCI responses. Every HCIServiceResultFrame subtype goes
 * through ResultFrameDeserializer, and every Collection subtype through CollectionSerializer.
 * Fields declared exactly as Map<String, HciOptionHandler> go through OptionHandlerDeserializer,
 * which uses the request options passed to the constructor to choose, per JSON key, whether a
 * handler is parsed as a String, Integer or Boolean handler.
 */
package app.hci.options;

import app.net.PushManager;

import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.StringRequestOption;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.utils.AppUtils;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Creates a Gson instance for deserializing HCI responses
 */
public class HciClientFactory {

    /**
     * Assigned once, at the end of the constructor, from the fully configured builder.
     */
    public com.google.gson.Gson client;

    /**
     * Creates a new client with an {@link OptionHandlerDeserializer} fed with the given request options.
     *
     * @param options map of request options
     */
    public HciClientFactory(Map<String, RequestOption> options) {

        // reading the field initializes HciCommunicator
        Pattern pattern = HciCommunicator.TITLE_PATTERN;
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        gsonBuilder.registerTypeHierarchyAdapter(HCIServiceResultFrame.class, new ResultFrameDeserializer());
        gsonBuilder.registerTypeHierarchyAdapter(Collection.class, new CollectionSerializer());
        gsonBuilder.disableHtmlEscaping();
        // the excluder is copied before each change
        double density = AppUtils.getDensity();
        // Gson's version exclusion compares @Since and @Until annotations against this value, so
        // which annotated fields are read depends on the display density.
        gsonBuilder.setVersion(density);
        // The tag exclusion strategy is added only when the HCI_EXT property is configured.
        if (MainConfig.instance.store.properties.containsKey("HCI_EXT")) {
            String extension = PushManager.getHciExtension();
            gsonBuilder.setExclusionStrategies(new TagExclusionStrategy(extension));
        }
        // registerTypeAdapter matches only this exact parameterized type, unlike the hierarchy
        // adapters registered above.
        gsonBuilder.registerTypeAdapter(new HandlerMapType().getType(), new OptionHandlerDeserializer(options));

        client = gsonBuilder.create();
    }

    /**
     * Deserializes a request option's handler represented by an HCIOptionData object
     */
    public static class OptionHandlerDeserializer implements com.google.gson.JsonDeserializer<Map<String, HciOptionHandler>> {

        public final Map<String, RequestOption> options;

        public OptionHandlerDeserializer(Map<String, RequestOption> options) {
            this.options = options;
        }

        @Override
        public Map<String, HciOptionHandler> deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
            Map<String, HciOptionHandler> optionHandlerMap = new HashMap<>();

            // Without options no key can be typed, so an empty map is returned rather than null.
            if (this.options == null) {
                return optionHandlerMap;
            }

            com.google.gson.JsonObject root = json.getAsJsonObject();
            Type handlerType;
            HciOptionHandler handler;

            // Example: options {a: StringRequestOption, b: IntRequestOption} and JSON {a:{…},
            // b:{…}, c:{…}} give a with an HciOptionHandler<String>, b with an
            // HciOptionHandler<Integer>, and no entry for c.
            for (Map.Entry<String, com.google.gson.JsonElement> entry : root.entrySet()) {

                if (!this.options.containsKey(entry.getKey())) {
                    continue;
                }

                // Gson's getAsJsonObject throws IllegalStateException when a matched value is not
                // a JSON object.
                com.google.gson.JsonObject handlerObj = entry.getValue().getAsJsonObject();

                // differentiate HciOptionHandlerString from ...Int and ...Bool
                if (this.options.get(entry.getKey()) instanceof StringRequestOption) {
                    handlerType = new StringHandlerType().getType();
                } else if (this.options.get(entry.getKey()) instanceof IntRequestOption) {
                    handlerType = new IntHandlerType().getType();
                } else if (this.options.get(entry.getKey()) instanceof BoolRequestOption) {
                    handlerType = new BoolHandlerType().getType();
                } else {
                    // Options of any other RequestOption subtype get no handler entry.
                    continue;
                }

                // The context routes the object back through the same Gson instance with the
                // chosen generic type.
                handler = (HciOptionHandler) context.deserialize(handlerObj, handlerType);

                optionHandlerMap.put(entry.getKey(), handler);
            }

            return optionHandlerMap;
        }

    }

}
