package b.a.u.delegate;

import app.data.push.AbstractKey;
import app.data.push.CalendarDate;
import app.data.push.Stop;

/**
 * Handle of a journey: its source (the priority), the key the source gives it, and optionally the
 * stop and the date it was taken at.
 */
public class HandleImpl extends AbstractKey {

    private final int source;
    private final String key;
    private final Stop stop;
    private final CalendarDate date;

    public HandleImpl(int source, String key) {
        this(source, key, null, null);
    }

    public HandleImpl(int source, String key, Stop stop, CalendarDate date) {
        this.source = source;
        this.key = key;
        this.stop = stop;
        this.date = date;
    }

    @Override
    public int getPriority() {
        return source;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Stop getStatus() {
        return stop;
    }

    @Override
    public CalendarDate getStop() {
        return date;
    }
}
