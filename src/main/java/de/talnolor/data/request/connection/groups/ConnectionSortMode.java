package de.talnolor.data.request.connection.groups;

import de.talnolor.data.TalnolorDataTypes;

/**
 * One sort order offered for the connections of a group.
 */
public class ConnectionSortMode {
    public TalnolorDataTypes.ConnectionSortType type;

    public ConnectionSortMode(TalnolorDataTypes.ConnectionSortType type) {
        this.type = type;
    }

    public TalnolorDataTypes.ConnectionSortType getType() {
        return type;
    }
}
