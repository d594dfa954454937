package de.talnolor.tracking;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracks how the app is started from outside: the action of the starting intent goes to the
 * trackers as an external event, with the intent's data as its parameter.
 */
public final class ExternalUsageTracker {

    private ExternalUsageTracker() {
    }

    public static void trackIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (intent.getDataString() != null) {
            params.put("data", intent.getDataString());
        }
        Webbug.trackExternalEvent("intent", intent.getAction(), params);
    }
}
