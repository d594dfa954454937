/*
 * Receiver interface that ListenerTracker relays session start and end, screen entries and events
 * to; the entry argument of startSession is marked deprecated.
 */
package app.tracking;

import android.app.Activity;

import de.talnolor.tracking.data.TrackingEntry;

public interface TrackingListener {
    void startSession(@Deprecated TrackingEntry entry);

    void endSession();

    void trackScreenEntry(Activity activity, TrackingEntry entry);

    void trackEvent(TrackingEntry entry);
}
