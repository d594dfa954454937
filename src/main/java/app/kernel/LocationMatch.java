package app.kernel;

import app.data.push.Stop;

/**
 * What connections and their sections share for matching them against the searched locations:
 * the stop where they arrive (getArrivalStop) and where they leave (getDepartureStop), their duration
 * and their distance.
 */
public interface LocationMatch {

    int getDuration();

    Stop getArrivalStop();

    Stop getDepartureStop();

    int getDistance();
}
