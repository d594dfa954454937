package de.talnolor.data.request.options.model;

/**
 * A request option whose value is one of a fixed list of values.
 */
public abstract class EnumerableRequestOption<T> extends RequestOption<T> {

    public abstract T[] getValues();

    /**
     * @return the index of the given value in getValues(), or -1 if it is not one of them
     */
    public int getValueOrdinal(Object value) {
        T[] values = getValues();
        if (values == null || value == null) {
            return -1;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().equals(value.toString())) {
                return i;
            }
        }
        return -1;
    }
}
