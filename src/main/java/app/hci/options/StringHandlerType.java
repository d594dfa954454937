package app.hci.options;

import de.talnolor.hci.handler.options.HciOptionHandler;

/**
 * Handler of type HciOptionHandlerString
 */
public class StringHandlerType extends b.a.b0.e0.a<HciOptionHandler<String>> {

    /**
     * Used by OptionHandlerDeserializer for every StringRequestOption in the options map.
     */
    public StringHandlerType(){
        super();
    }

}
