package app.format;

import android.text.Spannable;

import app.data.push.Stop;

/**
 * Formats the times of a stop for a connection's itinerary and overview rows.
 */
public interface Formatter {

    /** The stop's time with its realtime delay, or the cancelled note. */
    Spannable formatTimeWithRealtime(Stop stop, boolean isDeparture, boolean isCanceled, boolean isVertical);

    /** The stop's scheduled time, struck through when cancelled. */
    Spannable formatScheduledTime(Stop stop, boolean isDeparture, boolean isCancelled);
}
