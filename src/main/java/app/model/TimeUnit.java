/*
 * Enum of durations in milliseconds, plus a reverse map from millisecond value to constant.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public enum TimeUnit {
    /**
     * Each constant builds on the previous one: SECOND is 1000, MINUTE is 60000 and HOUR is
     * 3600000.
     */
    SECOND(1000L),
    MINUTE(1000L * 60L),
    HOUR(1000L * 60L * 60L),
    DAY(1000L * 60L * 60L * 24L),
    WEEK(1000L * 60L * 60L * 24L * 7L),
    YEAR(1000L * 60L * 60L * 24L * 7L * 365L);

    public final long millis;
    public static Map<Long, TimeUnit> byMillis = new HashMap<>();

    static {
        // Keys are boxed Long values, so a lookup such as byMillis.get(60000L) returns MINUTE,
        // while an int argument finds nothing.
        for (TimeUnit code : values()) {
            byMillis.put(code.millis, code);
        }
    }

    private TimeUnit(long millis) {
        this.millis = millis;
    }
}
