/*
 * Captures HciOptionHandler<Boolean> as a Gson TypeToken, whose constructor reads the generic
 * superclass type.
 */
package app.hci.options;

import de.talnolor.hci.handler.options.HciOptionHandler;

/**
 * Handler of type HciOptionHandlerBoolean
 */
public class BoolHandlerType extends com.google.gson.reflect.TypeToken<HciOptionHandler<Boolean>> {

    public BoolHandlerType(){
        super();
    }

}
