/*
 * Relays TrackingBase's dispatch hooks to a UsageTracker. Session start first refreshes the
 * tracker's identity when the TRACKING_FORCE_UPDATE_USER_ID_ON_SESSION setting is true, which
 * defaults to false, and then starts the session with a null entry.
 */
package app.tracking;

import android.app.Activity;

import app.config.tree.XmlNodeParser;

import de.talnolor.app.MainConfig;
import de.talnolor.tracking.UsageTracker;
import de.talnolor.tracking.data.TrackingEntry;

public class UsageTrackerAdapter extends TrackingBase {
    public UsageTracker usageTracker;

    public UsageTrackerAdapter(UsageTracker usageTracker, XmlNodeParser config) {
        super(config);
        this.usageTracker = usageTracker;
    }

    @Override
    public void onStartSession() {
        // The identity update runs before startSession, so the session begins after the refresh.
        if (MainConfig.instance.getBoolean("TRACKING_FORCE_UPDATE_USER_ID_ON_SESSION", false)) {
            usageTracker.updateIdentity();
        }
        usageTracker.startSession(null);
    }

    @Override
    public void onEndSession() {
        usageTracker.endSession();
    }

    @Override
    public void dispatchEvent(TrackingEntry event) {
        usageTracker.trackEvent(event);
    }

    @Override
    public void dispatchScreen(Activity activity, TrackingEntry screen) {
        // The activity is not passed on; only the entry reaches the tracker.
        usageTracker.trackScreen(screen);
    }
}
