/*
 * Records a connection in history along with request parameters, a date, a bit set of flags, and
 * an expired state that is computed once at creation.
 */
package app.history;

import app.conn.search.ConnectionRequestParams;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.talnolor.util.AboDatabase;

import de.talnolor.app.MainConfig;

public class ConnectionHistoryEntry extends HistoryEntry<Connection> implements ConnectionDetails {
    /**
     * Minutes after departure before an entry counts as expired, 120 by default; a value below 0
     * turns the check off.
     */
    public static final int expirationTime = MainConfig.instance.store.getInt("CONNECTION_EXPIRATION_TIME", 120);

    public ConnectionRequestParams info;
    public CalendarDate date;
    public boolean expired;
    public int flags;

    public ConnectionHistoryEntry(String key, Connection c) {
        super(key, c);

        CalendarDate now = new CalendarDate();
        boolean expired = false;
        if (expirationTime > -1) {
            // Example: with 120, a departure at minute 1000 and now at minute 1130 differ by 130,
            // so the entry is expired; the state is not recomputed later.
            if (now.getMinutes() - AboDatabase.getDepartureTime(c).getMinutes() > expirationTime)
                expired = true;
        }
        this.expired = expired;
    }

    @Override
    public ConnectionRequestParams getInfo() {
        return info;
    }

    @Override
    public CalendarDate getDate() {
        return date;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    public ConnectionHistoryEntry addFlag(int flag) {
        flags |= flag;
        return this;
    }

    @Override
    public boolean hasFlag(int flag) {
        // Every bit of flag must be set: with flags 5, hasFlag(4) is true but hasFlag(6) is false.
        return (flags & flag) == flag;
    }

}
