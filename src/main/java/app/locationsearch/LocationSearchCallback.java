package app.locationsearch;

import java.io.Serializable;

/**
 * Where the picked location goes: the result key FragmentResultManager delivers it under, and the
 * id that comes back with it (the caller's request code).
 */
public class LocationSearchCallback implements Serializable {
    public final String requestKey;
    public final Serializable resultId;

    public LocationSearchCallback(String requestKey, Serializable resultId) {
        this.requestKey = requestKey;
        this.resultId = resultId;
    }
}
