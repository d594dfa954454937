package de.talnolor.data.request.options.model;

import java.util.HashMap;

/**
 * The request options the app offers, by key. Built from raw/haf_connection_options and the
 * variant files laid over it.
 */
public class RequestOptionMap extends HashMap<String, RequestOption> {

    /**
     * Called once all files are merged: drops keys that were left without an option.
     */
    public void optimize() {
        values().removeIf(option -> option == null);
    }
}
