/*
 * Captures HciOptionHandler<String> as a Gson TypeToken, whose constructor reads the generic
 * superclass type.
 */
package app.hci.options;

import de.talnolor.hci.handler.options.HciOptionHandler;

/**
 * Handler of type HciOptionHandlerString
 */
public class StringHandlerType extends com.google.gson.reflect.TypeToken<HciOptionHandler<String>> {

    public StringHandlerType(){
        super();
    }

}
