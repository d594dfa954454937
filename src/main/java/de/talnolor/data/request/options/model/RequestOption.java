package de.talnolor.data.request.options.model;

/**
 * One option of a request as the option files describe it: its key and its default value. The
 * key is set from the entry name when the option map is read.
 */
public abstract class RequestOption<T> {
    public String key;
    public T defaultValue;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
