package app.kernel;

/**
 * Hears that a location of a request was picked: any input, or the last location the request
 * needed, after which a search may start by itself.
 */
public interface LocationPickListener {
    void onPicked(PickScope scope);

    enum PickScope {
        ANY,
        LAST_LOCATION
    }
}
