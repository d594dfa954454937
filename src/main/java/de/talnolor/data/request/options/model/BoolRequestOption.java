package de.talnolor.data.request.options.model;

/**
 * A request option that is on or off.
 */
public class BoolRequestOption extends RequestOption<Boolean> {
}
