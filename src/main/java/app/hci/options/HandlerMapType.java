package app.hci.options;

import de.talnolor.hci.handler.options.HciOptionHandler;

import java.util.Map;

/**
 * Map of Handler objects of type HciOptionHandler
 */
public class HandlerMapType extends com.google.gson.reflect.TypeToken<Map<String, HciOptionHandler>> {

    /**
     * Subclassing keeps the Map type argument readable at runtime through the generic superclass.
     */
    public HandlerMapType() {
        super();
    }

}
