package app.kernel;

import app.data.push.Stop;

/**
 * What connections and their sections share for matching them against the searched locations:
 * the stop where they arrive (getArrivalStop) and where they leave (getDepartureStop), their duration
 * as priority and their distance.
 */
public interface LocationMatch {

    int getPriority();

    Stop getArrivalStop();

    Stop getDepartureStop();

    int getDistance();
}
