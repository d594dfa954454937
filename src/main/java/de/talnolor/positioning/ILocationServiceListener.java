package de.talnolor.positioning;

/**
 * Receives the outcome of a {@link de.talnolor.positioning.request.LocationServiceRequest}.
 */
public interface ILocationServiceListener {

    /** In this order: LocationErrorTask reads ordinal 1 as "position not found", 3 as a missing permission. */
    enum ErrorType {
        /** The location service could not be reached. */
        ERR_NO_SERVICE,
        /** No location provider is enabled. */
        ERR_NO_PROVIDER,
        /** The location service went away while the request ran. */
        SERVICE_DISCONNECTED,
        /** No position is available (e.g. no permission). */
        ERR_NOT_AVAILABLE
    }

    void onLocationFound(GeoPositioning position);

    void onError(ErrorType error);

    void onTimeout();
}
