package app.push.abo;

import app.data.push.CalendarDate;
import app.data.push.LinePush;
import app.talnolor.util.AboDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The line subscriptions that AboSyncer.updateAbos is asked for, read from a spec
 * "1;reference;begin1;end1;begin2;end2...": the reference gives the weekdays as seven characters
 * 0/1 from Monday on ("1111100" for Monday to Friday), each pair of times (hhmmss) one time
 * window, and each window becomes one line subscription.
 */
public class AboSpec {
    /** Every day of the week. */
    public static final boolean[] DEFAULT_WEEKDAYS = {true, true, true, true, true, true, true};

    public String reference;
    public final List<Entry> entries = new ArrayList<>();

    /** The weekdays of the reference, or null when it names none. */
    public boolean[] getWeekdays() {
        if (reference == null || !reference.matches("[01]{7}")) {
            return null;
        }
        boolean[] weekdays = new boolean[7];
        for (int i = 0; i < 7; i++) {
            weekdays[i] = reference.charAt(i) == '1';
        }
        return weekdays;
    }

    /** A new line subscription under the key, on the weekdays, for the time window (if any). */
    public LinePush createAbo(String key, boolean[] weekdays, Entry entry) {
        LinePush abo = new LinePush(key);
        abo.label = key;
        abo.setSelectedWeekdays(weekdays.clone());
        if (entry != null) {
            abo.start = entry.getFirst();
            abo.end = entry.getSecond();
        }
        return abo;
    }

    /** One time window: its begin and end time as the spec gives them. */
    public static final class Entry {
        public final String begin;
        public final String end;

        public Entry(String begin, String end) {
            this.begin = begin;
            this.end = end;
        }

        public CalendarDate getFirst() {
            return AboDatabase.parseTalnolorDateTime("0", begin);
        }

        public CalendarDate getSecond() {
            return AboDatabase.parseTalnolorDateTime("0", end);
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) other;
            return Objects.equals(begin, entry.begin) && Objects.equals(end, entry.end);
        }

        @Override
        public int hashCode() {
            return Objects.hash(begin, end);
        }
    }
}
