/*
 * Implements Tracker with a constructor that ignores its name and declares no other members.
 */
package app.tracking;

import app.coroutine.util.Tracker;

public class DefaultTracker implements Tracker {
    public DefaultTracker(String name) {
    }
}
