/*
 * A connection paired with a fixed long time value; the connection can be replaced, the time
 * cannot.
 */
package app.data.push;

public class TimedEntry {

    public Connection ref;
    public final long timestamp;

    public TimedEntry(Connection ref, long unlockTime) {
        this.ref = ref;
        timestamp = unlockTime;
    }
}
