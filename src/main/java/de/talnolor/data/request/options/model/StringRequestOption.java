package de.talnolor.data.request.options.model;

/**
 * A request option holding one of the listed strings.
 */
public class StringRequestOption extends EnumerableRequestOption<String> {
    public String[] values;

    @Override
    public String[] getValues() {
        return values;
    }
}
