package app.tracking;

import android.app.Activity;

import java.util.Map;

/**
 * Keys and prefixes are resolved against the tracker config, and unknown ones are not dispatched.
 * Only trackScreen suppresses repeats. trackExternalEventOnScreen dispatches as a screen every
 * time and leaves the remembered last screen untouched.
 */
public interface TrackingApi {
    /**
     * Tracks an external event.
     *
     * @param id     prefix of the external event
     * @param key    key of the event
     * @param params event parameters
     */
    void trackExternalEvent(String id, String key, Map<String, String> params);

    /**
     * Tracks a screen. A screen is not tracked again if key and parameters equal
     * those of the last tracked screen.
     *
     * @param activity the activity
     * @param key      screen name
     * @param params   screen parameters
     */
    void trackScreen(Activity activity, String key, Map<String, String> params);

    /**
     * Tracks an external event as a screen.
     *
     * @param activity the activity
     * @param id       prefix of the external event
     * @param key      key of the event
     * @param params   event parameters
     */
    void trackExternalEventOnScreen(Activity activity, String id, String key, Map<String, String> params);

    /**
     * Starts a tracking session.
     */
    void startSession();

    /**
     * Ends the tracking session.
     */
    void endSession();

    /**
     * Tracks an event defined in the tracking configuration, or an internal
     * info, warning or error event.
     *
     * @param name   name of the event
     * @param params event parameters
     */
    void trackEvent(String name, Map<String, String> params);
}
