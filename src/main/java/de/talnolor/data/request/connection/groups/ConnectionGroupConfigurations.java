/*
 * Holds the connection groups and the selections (tabs) that show them. When no selections are
 * configured, setupDefaultSelectionGroups gives each group its own selection and links the two by
 * setting bit i of that group's selectionMask.
 */
package de.talnolor.data.request.connection.groups;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection groups and the selections (tabs) that show them.
 */
public class ConnectionGroupConfigurations {
    public List<ConnectionGroupConfiguration> groups = new ArrayList<>();
    public List<SelectionGroupConfiguration> selections = new ArrayList<>();

    public List<ConnectionGroupConfiguration> getGroups() {
        return groups;
    }

    public List<SelectionGroupConfiguration> getSelections() {
        return selections;
    }

    /**
     * Without configured selections each group gets a selection of its own.
     */
    public void setupDefaultSelectionGroups() {
        // Configured selections are kept as they are. A null list counts as empty and is replaced.
        if (selections != null && !selections.isEmpty()) {
            return;
        }
        selections = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            ConnectionGroupConfiguration group = groups.get(i);
            SelectionGroupConfiguration selection = new SelectionGroupConfiguration();
            selection.bitIndex = i;
            selection.name = group.name;
            selection.nameId = group.nameId;
            // Bits already set stay. For example, group 2 gains 1 << 2 = 4 in its mask, which
            // matches its selection's bitIndex of 2.
            group.selectionMask |= 1 << i;
            selections.add(selection);
        }
    }
}
