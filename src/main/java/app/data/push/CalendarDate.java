package app.data.push;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A point in local time to the minute. Days are counted from 1970-01-01 (day 0); times of day are
 * written as the number hhmm, and a time past midnight carries its extra days in front
 * (10130 is 01:30 on the next day).
 */
public class CalendarDate implements Serializable, Comparable<CalendarDate> {

    private final GregorianCalendar calendar = new GregorianCalendar();

    /** Now, to the minute. */
    public CalendarDate() {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public CalendarDate(CalendarDate other) {
        calendar.setTimeInMillis(other.getTimeMillis());
    }

    public CalendarDate(Date date) {
        calendar.setTime(date);
    }

    /** The given number of minutes after 1970-01-01 00:00 local time. */
    public CalendarDate(int minutes) {
        this(Math.floorDiv(minutes, 1440), minuteToTime(Math.floorMod(minutes, 1440)));
    }

    /** The given day at the given hhmm time of day (with extra days in front of hhmm). */
    public CalendarDate(int day, int time) {
        int extraDays = time / 10000;
        int hhmm = time % 10000;
        LocalDate date = LocalDate.ofEpochDay(day + extraDays);
        calendar.clear();
        calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth(), 0, 0, 0);
        calendar.add(Calendar.MINUTE, hhmm / 100 * 60 + hhmm % 100);
    }

    private static int minuteToTime(int minuteOfDay) {
        return minuteOfDay / 60 * 100 + minuteOfDay % 60;
    }

    public static CalendarDate of(int day, int time) {
        return new CalendarDate(day, time);
    }

    public static CalendarDate create(int day, int time) {
        return of(day, time);
    }

    public static CalendarDate ofDateTime(int day, int time) {
        return of(day, time);
    }

    public static CalendarDate fromDateTime(int day, int time) {
        return of(day, time);
    }

    public static CalendarDate fromDayAndTime(int day, int time) {
        return of(day, time);
    }

    /** The given day, the given minutes after its midnight. */
    public static CalendarDate fromDayAndMinutes(int day, int minutes) {
        return new CalendarDate(day * 1440 + minutes);
    }

    /** Midnight at the start of the given day. */
    public static CalendarDate ofDay(int day) {
        return of(day, 0);
    }

    public static CalendarDate ofDays(int day) {
        return ofDay(day);
    }

    /**
     * Reads what {@link #serialize()} writes ("DAYThhmm", or "DAYTHH:mm:ss"), ISO dates and date-times
     * ("2024-05-01", "2024-05-01T08:30:00"), and compact dates ("20240501").
     */
    public static CalendarDate parse(String text) {
        String value = text.trim();
        int separator = value.indexOf('T');
        if (separator > 0 && value.indexOf('-') < 0 && separator < 8) {
            String time = value.substring(separator + 1);
            if (time.indexOf(':') < 0) {
                return of(Integer.parseInt(value.substring(0, separator)), Integer.parseInt(time));
            }
            String[] fields = time.split(":");
            CalendarDate result = of(Integer.parseInt(value.substring(0, separator)), Integer.parseInt(fields[0]) * 100 + Integer.parseInt(fields[1]));
            if (fields.length > 2) {
                result.calendar.set(Calendar.SECOND, Integer.parseInt(fields[2]));
            }
            return result;
        }
        return parseIso8601(value);
    }

    public static CalendarDate parseIso8601(String text) {
        String value = text.trim();
        String datePart = value;
        String timePart = "";
        int separator = value.indexOf('T');
        if (separator < 0) {
            separator = value.indexOf(' ');
        }
        if (separator > 0) {
            datePart = value.substring(0, separator);
            timePart = value.substring(separator + 1);
        }
        LocalDate date = datePart.indexOf('-') > 0 ? LocalDate.parse(datePart)
                : LocalDate.of(Integer.parseInt(datePart.substring(0, 4)), Integer.parseInt(datePart.substring(4, 6)),
                Integer.parseInt(datePart.substring(6, 8)));
        CalendarDate result = ofDay((int) date.toEpochDay());
        String[] fields = timePart.isEmpty() ? new String[0] : timePart.replaceAll("[Z+-].*$", "").split(":");
        if (fields.length > 0) {
            result.calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fields[0]));
        }
        if (fields.length > 1) {
            result.calendar.set(Calendar.MINUTE, Integer.parseInt(fields[1]));
        }
        if (fields.length > 2) {
            result.calendar.set(Calendar.SECOND, (int) Double.parseDouble(fields[2]));
        }
        return result;
    }

    /** "DAYThhmm", read back by {@link #parse(String)}. */
    public String serialize() {
        return getDate() + "T" + getTime();
    }

    /** The day, counted from 1970-01-01. */
    public int getDate() {
        return (int) LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    }

    public int getDay() {
        return getDate();
    }

    /** The day of the week, from Monday 0 to Sunday 6 (the order of an abo's weekdays). */
    public int getWeekday() {
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public int getDays() {
        return getDate();
    }

    public int getDayIndex() {
        return getDate();
    }

    public int getDateInt() {
        return getDate();
    }

    public long toEpochDay() {
        return getDate();
    }

    /** The time of day as hhmm. */
    public int getTime() {
        return minuteToTime(getMinuteOfDay());
    }

    public int getTimeInt() {
        return getTime();
    }

    /** The day as "yyyy-MM-dd" (the request log names each request's time with it). */
    public String formatDate() {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The time of day as "HH:mm", or "HH:mm:ss" with seconds. */
    public String getTime(boolean withSeconds) {
        return withSeconds
                ? String.format(Locale.ROOT, "%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND))
                : String.format(Locale.ROOT, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public int getMinuteOfDay() {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** Minutes since 1970-01-01 00:00 local time. */
    public int getMinutes() {
        return getDate() * 1440 + getMinuteOfDay();
    }

    public int getTotalMinutes() {
        return getMinutes();
    }

    public int toMinutes() {
        return getMinutes();
    }

    public long getTimeMillis() {
        return calendar.getTimeInMillis();
    }

    public long getMillis() {
        return getTimeMillis();
    }

    public long getTimeInMillis() {
        return getTimeMillis();
    }

    public long toMillis() {
        return getTimeMillis();
    }

    public long getCalendarMillis() {
        return getTimeMillis();
    }

    public void setTimeMillis(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public void setTimeInMillis(long millis) {
        setTimeMillis(millis);
    }

    /** The writable side of getMillis (Kotlin callers set it as the property millis). */
    public void setMillis(long millis) {
        setTimeMillis(millis);
    }

    /** A field of java.util.Calendar, e.g. Calendar.YEAR. */
    public int get(int field) {
        return calendar.get(field);
    }

    public int getField(int field) {
        return get(field);
    }

    public void set(int field, int value) {
        calendar.set(field, value);
    }

    public void setField(int field, int value) {
        set(field, value);
    }

    /** The local time zone's offset from UTC at this point, daylight saving included, in milliseconds. */
    public long getTimezoneOffset() {
        return calendar.getTimeZone().getOffset(getTimeMillis());
    }

    @Override
    public int compareTo(CalendarDate other) {
        return Long.compare(getTimeMillis(), other.getTimeMillis());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CalendarDate && ((CalendarDate) other).getTimeMillis() == getTimeMillis();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getTimeMillis());
    }

    @Override
    public String toString() {
        return serialize();
    }
}
