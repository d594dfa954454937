package app.core.common.model;

import app.connections.overview.ConnectionTextFormatter;
import app.data.push.Connection;
import app.data.push.Stop;

/**
 * One row of the simple connection list: the connection with its departure and arrival stop and
 * the formatter the row's texts are made with.
 */
public final class ConnectionItem {

    public final ConnectionTextFormatter formatter;
    public final Connection connection;
    public final Stop departure;
    public final Stop arrival;

    public ConnectionItem(ConnectionTextFormatter formatter, Connection connection) {
        this.formatter = formatter;
        this.connection = connection;
        this.departure = connection.getDepartureStop();
        this.arrival = connection.getArrivalStop();
    }

    public boolean isCancelled() {
        return connection.isCancelled();
    }

    /** A real time is known for the stop's departure (or arrival) and differs from the planned one. */
    public boolean isDelayed(Stop stop, boolean isDeparture) {
        int planned = isDeparture ? stop.getDepartureTime() : stop.getArrivalTime();
        int realTime = isDeparture ? stop.getDepartureRealTime() : stop.getArrivalRealTime();
        return realTime >= 0 && realTime != planned;
    }
}
