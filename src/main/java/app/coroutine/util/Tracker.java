package app.coroutine.util;

/**
 * A named tracker; DefaultTracker is the one that keeps nothing.
 */
public interface Tracker {
}
