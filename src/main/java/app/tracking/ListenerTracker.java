/*
 * Relays TrackingBase's four dispatch hooks one to one to a TrackingListener: session start,
 * session end, events and screens. TrackingBase decides from the config what reaches these hooks;
 * this class only forwards.
 */
package app.tracking;

import android.app.Activity;

import app.config.tree.XmlNodeParser;

import de.talnolor.tracking.data.TrackingEntry;

public class ListenerTracker extends TrackingBase {
    public TrackingListener listener;

    public ListenerTracker(TrackingListener trackingListener, XmlNodeParser config) {
        super(config);
        this.listener = trackingListener;
    }

    @Override
    public void onStartSession() {
        // Passes null because the listener's entry parameter is marked deprecated.
        listener.startSession(null);
    }

    @Override
    public void onEndSession() {
        listener.endSession();
    }

    @Override
    public void dispatchEvent(TrackingEntry event) {
        listener.trackEvent(event);
    }

    @Override
    public void dispatchScreen(Activity activity, TrackingEntry screen) {
        listener.trackScreenEntry(activity, screen);
    }
}
