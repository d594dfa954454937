package app.data.push;

import app.kernel.RequestStatus;
import app.conn.search.ConnectionRequestParams;
import de.talnolor.data.TalnolorDataTypes;

/**
 * Interface for a list of connections.
 *
 */
public interface ConnectionList extends BaseItem {

    /**
     * get first connection of this list.
     */
    Connection getFirst();

    /**
     * get last connection of this list.
     */
    Connection getLast();

    /**
     * get connection at given position
     *
     * @param n position [0..getCount()-1]
     */
    Connection getConnection(int n);

    /**
     * check for empty list
     *
     * @return true if the list is empty
     */
    boolean isEmpty();

    /**
     * number of connections
     *
     * @return number of connections in this list
     */
    int getCount();

    /**
     * check if this list is sorted.
     *
     * @return true if this list is sorted
     */
    boolean isSorted();

    /**
     * sort connections according to the given sorting type.
     *
     * @param sortType sorting type
     */
    void sort(TalnolorDataTypes.ConnectionSortType sortType);

    /**
     * remove connection from the list
     *
     * @param con connection to remove
     * @return true if the connection existed
     */
    boolean remove(Connection con);

    /**
     * check if this list has been modified.
     *
     * @return true if this list has been modified
     */
    boolean isModified();

    /**
     * Returns a RequestStatus; it takes no connection.
     */
    RequestStatus repeatView();

    /**
     * get ID key of given connection
     */
    String getKeyOf(Connection con);

    /**
     * get the request parameters of this list
     */
    ConnectionRequestParams getRequestParams();

    /**
     * check if this list contains the connection with the given key.
     *
     * @param con key of a connection, see {@link #getKeyOf(Connection)}
     * @return true if this list contains the connection
     */
    boolean contains(String con);

    CalendarDate getCalendar();

    /**
     * The filter is a SotInfo, the same type that Connection.getFlags returns.
     */
    SotInfo getFilter();

    /**
     * check if earlier connections can be requested for this list.
     *
     * @return true if the list holds a context to scroll to earlier connections
     */
    default boolean hasEarlierPage() {
        return false;
    }

    /**
     * check if later connections can be requested for this list.
     *
     * @return true if the list holds a context to scroll to later connections
     */
    default boolean hasLaterPage() {
        return false;
    }
}
