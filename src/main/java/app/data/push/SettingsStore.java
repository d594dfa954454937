/*
 * Settings read by key as strings, dates, times, integers or raw values, with the keys listed in a
 * Vector.
 */
package app.data.push;

import java.util.Vector;

public interface SettingsStore {
    Vector<String> getKeys();

    String getString(String key, int length);

    CalendarDate getDate(String key, int length);

    CalendarDate getTime(String key, int length);

    int getInt(String key);

    String getValue(String key);
}
