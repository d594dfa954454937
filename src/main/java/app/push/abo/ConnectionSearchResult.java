/*
 * Wraps a single Connection, with the request parameters it came from, as a ConnectionList. Most
 * other list members return fixed values (false, 0 or null) or do nothing. getCount reports one
 * entry, and getConnection returns the wrapped connection. populateReqParams can fill a missing
 * start and target from that connection's stops.
 */
package app.push.abo;

import de.talnolor.data.TalnolorDataTypes;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Message;
import app.data.push.SotInfo;
import app.kernel.RequestStatus;
import app.conn.search.ConnectionRequestParams;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;

public class ConnectionSearchResult implements ConnectionList {
    public final Connection connection;
    public final ConnectionRequestParams reqParams;

    public ConnectionSearchResult(Connection connection, ConnectionRequestParams reqParams) {
        this.connection = connection;
        this.reqParams = reqParams;
    }

    /**
     * Builds the request parameters from three nulls, so populateReqParams can later fill start
     * and target from the connection.
     */
    public ConnectionSearchResult(Connection connection) {
        this.connection = connection;
        this.reqParams = new ConnectionRequestParams(null, null, null);
    }

    @Override
    public boolean contains(String key) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public CalendarDate getCalendar() {
        return null;
    }

    @Override
    public Connection getLast() {
        return null;
    }

    @Override
    public void sort(TalnolorDataTypes.ConnectionSortType mode) {

    }

    @Override
    public SotInfo getFilter() {
        return null;
    }

    @Override
    public boolean remove(Connection connection) {
        return false;
    }

    @Override
    public Message getMessage(int index) {
        return null;
    }

    @Override
    public Connection getFirst() {
        return null;
    }

    @Override
    public boolean isSorted() {
        return false;
    }

    @Override
    public String getKeyOf(Connection connection) {
        return null;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public RequestStatus repeatView() {
        return null;
    }

    /**
     * Ignores the index, so every index, including out-of-range ones, gives the one wrapped
     * connection, matching getCount's fixed 1.
     */
    @Override
    public Connection getConnection(int index) {
        return connection;
    }

    /**
     * Fills start and target only when both are null, so a partly set request stays as it is. It
     * changes the reqParams object in place and returns this for chaining. It expects the
     * connection to have departure and arrival stops. With a null connection or null reqParams it
     * changes nothing.
     */
    public ConnectionSearchResult populateReqParams() {
        if (connection != null && reqParams != null) {
            if (reqParams.startLocation == null && reqParams.targetLocation == null) {
                reqParams.startLocation = connection.getDepartureStop().getLocation();
                reqParams.targetLocation = connection.getArrivalStop().getLocation();
            }
        }
        return this;
    }

    @Override
    public ConnectionRequestParams getRequestParams() {
        return reqParams;
    }
}
