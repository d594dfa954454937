package app.history;

import app.conn.search.ConnectionRequestParams;
import app.data.push.CalendarDate;

/**
 * What a stored connection keeps besides the connection: the request it came from, the date it
 * was searched for, whether it is over, and flag bits.
 */
public interface ConnectionDetails {

    ConnectionRequestParams getInfo();

    CalendarDate getDate();

    boolean isExpired();

    int getFlags();

    boolean hasFlag(int flag);
}
