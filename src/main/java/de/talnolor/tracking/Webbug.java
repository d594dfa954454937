package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tracking.TrackingApi;

/**
 * The app's tracking entry point: hands screens, events and sessions on to the trackers of this
 * build. No tracking service is part of this build, so the list stays empty unless one is added.
 */
public final class Webbug {

    /** One key/value parameter of a tracked event or screen. */
    public static final class Param {
        public final String key;
        public final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static final List<TrackingApi> trackers = new CopyOnWriteArrayList<>();

    private Webbug() {
    }

    private static Map<String, String> toMap(Param[] params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Param param : params) {
            // a caller passes null for a parameter it leaves out (PushManager.trackLinkEvent: no provider)
            if (param != null) {
                map.put(param.key, param.value);
            }
        }
        return map;
    }

    public static void startSession(Context context) {
        for (TrackingApi tracker : trackers) {
            tracker.startSession();
        }
    }

    public static void forceEndSession() {
        for (TrackingApi tracker : trackers) {
            tracker.endSession();
        }
    }

    public static void trackEvent(String name, Param... params) {
        Map<String, String> map = toMap(params);
        for (TrackingApi tracker : trackers) {
            tracker.trackEvent(name, map);
        }
    }

    public static void trackScreen(Activity activity, String key, Param... params) {
        Map<String, String> map = toMap(params);
        for (TrackingApi tracker : trackers) {
            tracker.trackScreen(activity, key, map);
        }
    }

    public static void trackExternalEvent(String id, String key, Map<String, String> params) {
        for (TrackingApi tracker : trackers) {
            tracker.trackExternalEvent(id, key, params);
        }
    }

    public static void trackExternalScreen(Activity activity, String id, String key, Map<String, String> params) {
        for (TrackingApi tracker : trackers) {
            tracker.trackExternalEventOnScreen(activity, id, key, params);
        }
    }
}
