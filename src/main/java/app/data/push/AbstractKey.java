/*
 * Base for keys whose identity is the string from getKey plus, when there is one, the getDate of
 * the CalendarDate from getStop. equals and hashCode are final, so every subclass compares the
 * same way, and objects of different runtime classes are never equal. getStatus and getStop return
 * null unless a subclass overrides them.
 */
package app.data.push;

public abstract class AbstractKey {

    public abstract int getPriority();

    public Stop getStatus() {
        return null;
    }

    public abstract String getKey();

    public CalendarDate getStop() {
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AbstractKey that = (AbstractKey) o;

        String thisKey = getKey();
        String thatKey = that.getKey();
        if (thisKey != null ? !thisKey.equals(thatKey) : thatKey != null) return false;

        CalendarDate thisStop = getStop();
        CalendarDate thatStop = that.getStop();
        // Stops match when both are null or both have the same getDate; one null and one present
        // gives false.
        return !(thisStop != null ? thatStop == null || thisStop.getDate() != thatStop.getDate() : thatStop != null);
    }

    @Override
    public final int hashCode() {
        String thisKey = getKey();
        int result = thisKey != null ? thisKey.hashCode() : 0;

        CalendarDate thisStop = getStop();
        // The stop's getDate is added, or 0 without a stop, so keys equal under equals get equal
        // hashes.
        result = 31 * result + (thisStop != null ? thisStop.getDate() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getKey();
    }
}
