package de.talnolor.positioning.request;

import app.location2.request.RequestConstraints;
import de.talnolor.positioning.ILocationServiceListener;

import java.util.EnumSet;
import java.util.Set;

/**
 * A request for the device position: one position, or with an interval a position every so many
 * milliseconds until cancelled; with a timeout the listener hears onTimeout when no position came
 * in time.
 */
public class LocationServiceRequest {

    public final ILocationServiceListener listener;
    private long timeout;
    private long interval;
    private final Set<RequestConstraints> constraints = EnumSet.noneOf(RequestConstraints.class);

    public LocationServiceRequest(ILocationServiceListener listener) {
        this.listener = listener;
    }

    public LocationServiceRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public LocationServiceRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** Adds what the position has to meet. */
    public LocationServiceRequest addConstraint(RequestConstraints constraint) {
        constraints.add(constraint);
        return this;
    }

    /** Milliseconds to wait for a position, 0 for no limit. */
    public long getTimeout() {
        return timeout;
    }

    /** Milliseconds between positions, 0 for a single position. */
    public long getInterval() {
        return interval;
    }
}
