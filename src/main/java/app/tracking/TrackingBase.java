/*
 * Resolves tracking requests against an XML tracking config and dispatches only those that match a
 * node: events by "event" node, screens by "screen" node, external events by an "external-event"
 * node chosen by prefix. Subclasses implement four abstract hooks that hand the built
 * TrackingEntry to a concrete backend. A screen equal in key and params to the last dispatched one
 * is skipped. Unmatched keys are dropped, with a warning only in debug builds. Internal info,
 * warning and error events pass without their own node when the config has a node for their
 * category.
 */
package app.tracking;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.config.tree.XmlNode;
import app.config.tree.XmlNodeParser;

import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.utils.AppUtils;

import java.util.Map;
import java.util.Objects;

public abstract class TrackingBase implements TrackingApi {
    public XmlNodeParser config;

    /**
     * Key and params of the last dispatched screen; both stay null until a first screen is
     * dispatched, and only trackScreen sets them.
     */
    public String lastScreen;
    public Map<String, String> lastScreenParams;

    public TrackingBase(XmlNodeParser config) {
        this.config = config;
    }

    @Override
    public void trackExternalEvent(String prefix, String key, Map<String, String> params) {
        // The prefix selects the config node; key and params go into the built entry.
        final XmlNode entry = config.findNode("external-event", prefix);
        if (entry != null) {
            dispatchEvent(TrackingEntry.createFrom(entry, key, params));
        } else if (AppUtils.DEBUG) {
            Log.w("TRACKING", "No such prefix defined: " + prefix);
        }
    }

    @Override
    public void trackScreen(Activity activity, String key, Map<String, String> params) {
        final XmlNode screen = config.findNode("screen", key);
        if (screen != null) {
            String lastScreen = this.lastScreen;
            Map<String, String> lastScreenParams = this.lastScreenParams;

            // Same key and equal params as the last dispatched screen mean no dispatch.
            if (!shouldTrackScreen(key, params, lastScreen, lastScreenParams)) {
                return;
            }

            dispatchScreen(activity, TrackingEntry.createFrom(screen, params));

            // Set only after a dispatch, so skipped calls keep the earlier screen as reference.
            // Example: screen a with {x=1} twice dispatches once; then b dispatches; then a again
            // dispatches, since b was last.
            this.lastScreen = key;
            this.lastScreenParams = params;
        } else if (AppUtils.DEBUG) {
            Log.w("TRACKING", "No screen defined with key: " + key);
        }
    }

    @Override
    public void trackExternalEventOnScreen(Activity activity, String prefix, String key,
                                           Map<String, String> params) {
        // Dispatched as a screen, but neither deduplicated nor recorded as the last screen.
        final XmlNode entry = config.findNode("external-event", prefix);
        if (entry != null) {
            dispatchScreen(activity, TrackingEntry.createFrom(entry, key, params));
        } else if (AppUtils.DEBUG) {
            Log.w("TRACKING", "No such prefix defined: " + prefix);
        }
    }

    @Override
    public void startSession() {
        onStartSession();
    }

    @Override
    public void endSession() {
        onEndSession();
    }

    @Override
    public void trackEvent(String key, Map<String, String> params) {
        // A configured event node takes precedence over the internal prefixes.
        final XmlNode entry = config.findNode("event", key);
        if (entry != null) {
            dispatchEvent(TrackingEntry.createFrom(entry, params));
        } else {
            // internal info, warning and error events are checked by their category
            boolean internalEvent = false;
            // A null key skips the prefix checks and ends at the debug warning.
            if (key != null) {
                if (key.startsWith("internal-info")) {
                    // Only the category node must exist. Example: key internal-error-timeout
                    // without its own node is dispatched when the config has an internal-error
                    // event node.
                    internalEvent = config.hasEventNode("internal-info");
                } else if (key.startsWith("internal-warn")) {
                    internalEvent = config.hasEventNode("internal-warn");
                } else if (key.startsWith("internal-error")) {
                    internalEvent = config.hasEventNode("internal-error");
                }
            }
            if (internalEvent) {
                // Built from the key itself, since no node matched.
                dispatchEvent(TrackingEntry.createFrom(key, params));
            } else if (AppUtils.DEBUG) {
                Log.w("TRACKING", "No event defined with key: " + key);
            }
        }
    }

    /*
     * abstract dispatch methods
     *
     * needs to be implemented, handles the actual dispatch of information
     * to the underlying tracking / analytic framework
     */
    public abstract void onStartSession();

    public abstract void onEndSession();

    public abstract void dispatchEvent(TrackingEntry event);

    public abstract void dispatchScreen(Activity activity, TrackingEntry screen);

    /*
     * Internal methods
     */

    /**
     * Checks if a given screen needs to be tracked.
     * <p>
     * A screen is only tracked if any of the following is true:
     * <p>
     * - the last screen differs by key
     * - the last screen differs by params
     */
    private boolean shouldTrackScreen(final String currentKey,
                                      final Map<String, String> currentParams,
                                      final String lastKey,
                                      final Map<String, String> lastParams) {
        // TextUtils.equals treats two null keys as equal.
        final boolean keyDiff = !TextUtils.equals(currentKey, lastKey);

        if (keyDiff) {
            return true;
        }

        // A null map on either side counts as a change, even when both are null; otherwise
        // differing sizes do.
        boolean paramsDiff = lastParams == null || currentParams == null
                || currentParams.size() != lastParams.size();
        if (!paramsDiff) {
            // Each current key's value is compared with the last map's value for that key, and the
            // first mismatch ends the loop. Example: {a=1, b=2} after {a=1, b=3} differs at b and
            // is tracked.
            for (String key : currentParams.keySet()) {
                if (!Objects.equals(currentParams.get(key), lastParams.get(key))) {
                    paramsDiff = true;
                    break;
                }
            }
        }
        return paramsDiff;
    }

}
