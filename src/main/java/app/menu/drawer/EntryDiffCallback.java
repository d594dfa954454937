/*
 * Lets DiffUtil compare an old and a new drawer entry list. Rows are matched by object identity,
 * and a matched row is reported as changed when equals says the two entries differ.
 */
package app.menu.drawer;

import androidx.recyclerview.widget.DiffUtil;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.List;

public class EntryDiffCallback extends DiffUtil.Callback {

    public final List<NavigationMenuEntry> oldEntries;
    public final List<NavigationMenuEntry> newEntries;

    public EntryDiffCallback(List<NavigationMenuEntry> oldEntries, List<NavigationMenuEntry> newEntries) {
        this.oldEntries = oldEntries;
        this.newEntries = newEntries;
    }

    @Override
    public int getOldListSize() {
        return oldEntries.size();
    }

    @Override
    public int getNewListSize() {
        return newEntries.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // This compares by reference, not equals. A distinct object that is equal to the old one
        // still counts as a different item, so it is removed and inserted rather than updated.
        return oldEntries.get(oldItemPosition) == newEntries.get(newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for positions it has already matched. Returning false makes it
        // dispatch a change for that row.
        return oldEntries.get(oldItemPosition).equals(newEntries.get(newItemPosition));
    }
}
