package de.talnolor.data.request.connection.groups;

import java.util.List;

/**
 * One group of connections in the result overview (raw/haf_connection_group_config or the
 * server's). selectionMask holds a bit for each selection the group shows in.
 */
public class ConnectionGroupConfiguration {
    public String id;
    public String name;
    public String nameId;
    public int selectionMask;
    public boolean scrollable;
    public List<ConnectionSortMode> availableSortModes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameId() {
        return nameId;
    }

    public int getSelectionMask() {
        return selectionMask;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public List<ConnectionSortMode> getAvailableSortModes() {
        return availableSortModes;
    }
}
