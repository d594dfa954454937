package app.hci.options;

import de.talnolor.hci.handler.options.HciOptionHandler;

/**
 * Handler of type HciOptionHandlerInteger
 */
public class IntHandlerType extends b.a.b0.e0.a<HciOptionHandler<Integer>> {

    /**
     * Used by OptionHandlerDeserializer for every IntRequestOption in the options map.
     */
    public IntHandlerType(){
        super();
    }

}
