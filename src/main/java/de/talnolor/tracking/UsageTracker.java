package de.talnolor.tracking;

import de.talnolor.tracking.data.TrackingEntry;

/**
 * A usage tracking service as UsageTrackerAdapter drives it: sessions, events and screens, and a
 * refresh of the user identity it reports under.
 */
public interface UsageTracker {
    void updateIdentity();

    void startSession(TrackingEntry entry);

    void endSession();

    void trackEvent(TrackingEntry event);

    void trackScreen(TrackingEntry screen);
}
