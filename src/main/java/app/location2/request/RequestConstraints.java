package app.location2.request;

/**
 * What a location request asks of the position it gets (LocationServiceRequest.addConstraint).
 */
public enum RequestConstraints {
    /** The position the location service finds with its usual settings. */
    DEFAULT
}
