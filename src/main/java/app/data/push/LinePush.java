/*
 * Subscription to a line, identified by a line id and carrying a label and optional start and end
 * dates. equals and hashCode use only lineId, so two subscriptions for the same line are equal
 * whatever their label or dates. createCopy builds a copy with new CalendarDate objects and then
 * has copyTo fill in the inherited state.
 */
package app.data.push;

import java.util.Objects;

/**
 * Subscription for a timetable entry to a journey
 */
public final class LinePush extends Subscription {

    public String lineId;
    public String label;

    public CalendarDate start;
    public CalendarDate end;

    public LinePush() {
        // The no-argument constructor starts with an empty id, not null.
        lineId = "";
    }

    public LinePush(String id) {
        lineId = id;
    }

    @Override
    public String getId() {
        return lineId;
    }

    @Override
    public void setId(String id) {
        lineId = id;
    }

    @Override
    public Subscription createCopy() {
        LinePush copy = new LinePush(lineId);
        copy.label = label;
        // Each date is copied through the CalendarDate copy constructor, so changing a date in the
        // copy leaves the original untouched; a null date stays null.
        copy.start = start != null ? new CalendarDate(start) : null;
        copy.end = end != null ? new CalendarDate(end) : null;
        copyTo(copy);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        else if (!(obj instanceof LinePush))
            return false;

        return Objects.equals(lineId, ((LinePush)obj).lineId);
    }

    @Override
    public int hashCode() {
        // A null lineId hashes to 0, in line with Objects.equals treating two null ids as equal.
        return lineId != null ? lineId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LinePushAbo(id=" + lineId + ")";
    }
}
