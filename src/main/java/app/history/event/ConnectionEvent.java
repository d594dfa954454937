package app.history.event;

import app.conn.search.ConnectionRequestParams;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.history.ConnectionHistoryEntry;

/**
 * A connection with the request it was found with and the date it is kept for (null: none), as
 * the navigation holds it (ConnectionHolder).
 */
public class ConnectionEvent extends ConnectionHistoryEntry {

    public ConnectionEvent(ConnectionRequestParams requestParams, Connection connection, CalendarDate date) {
        super(connection.getKey(), connection);
        this.info = requestParams;
        this.date = date;
    }
}
