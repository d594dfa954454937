/*
 * Chooses the list of connection sort modes: the wrapped group configuration's list when one is
 * given, otherwise a fixed fallback built in getSortModes.
 */
package app.planner.request;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

import java.util.ArrayList;
import java.util.List;

public class ConnectionSortModes {
    /**
     * May be null; the constructor stores it as given, and null selects the fallback list.
     */
    public final ConnectionGroupConfiguration sortModeConfiguration;

    public ConnectionSortModes(ConnectionGroupConfiguration sortModeConfiguration) {
        this.sortModeConfiguration = sortModeConfiguration;
    }

    /**
     * Returns the configured sort modes, or time, price and duration
     * when no group configuration is set.
     */
    public List<ConnectionSortMode> getSortModes() {
        if (sortModeConfiguration != null) {
            return sortModeConfiguration.getAvailableSortModes();
        } else {
            // A new list on each call, so a caller that changes it affects no later result.
            List<ConnectionSortMode> result = new ArrayList<>();
            result.add(new ConnectionSortMode(ConnectionSortType.TIME_AUTO));
            result.add(new ConnectionSortMode(ConnectionSortType.PRICE));
            result.add(new ConnectionSortMode(ConnectionSortType.DURATION));
            return result;
        }
    }
}
