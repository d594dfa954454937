/*
 * Captures HciOptionHandler<Integer> as a Gson TypeToken, whose constructor reads the generic
 * superclass type.
 */
package app.hci.options;

import de.talnolor.hci.handler.options.HciOptionHandler;

/**
 * Handler of type HciOptionHandlerInteger
 */
public class IntHandlerType extends com.google.gson.reflect.TypeToken<HciOptionHandler<Integer>> {

    public IntHandlerType(){
        super();
    }

}
