/*
 * Buffers add and remove changes for navigation menu entries and replays them in FIFO order on a
 * list the caller passes in. applyChanges drains the queue completely and then sorts the list by
 * NavigationMenuEntry's natural order.
 */
package app.menu.update;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MenuEntryChangeQueue {

    public final Queue<PendingEntryChange> pendingChanges;

    public MenuEntryChangeQueue() {
        pendingChanges = new LinkedList<>();
    }

    /**
     * applies all pending changes to the provided list of menu items
     * @param entries the list of entries
     */
    public void applyChanges(List<NavigationMenuEntry> entries) {
        while (!pendingChanges.isEmpty()) {
            PendingEntryChange pendingEntryChange = pendingChanges.poll();
            switch (pendingEntryChange.getChangeAction()) {
                // Action 1 adds and 2 removes the first equal entry; any other action is polled
                // and dropped. For example, adding X and then removing X leaves the list as it was
                // before sorting.
                case 1: // add
                    entries.add(pendingEntryChange.getEntry());
                    break;
                case 2: // remove
                    entries.remove(pendingEntryChange.getEntry());
                    break;
            }
        }

        Collections.sort(entries);
    }
}
