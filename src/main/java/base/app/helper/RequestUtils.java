package base.app.helper;

import android.content.Context;

import app.data.push.CalendarDate;

/**
 * Helpers for building search requests.
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    /** The time a new search starts from: now. */
    public static CalendarDate createRequestTime(Context context) {
        return new CalendarDate();
    }
}
