/*
 * Reacts to changes of the holder's live entry list by pushing the holder's current entries to
 * each registered list observer that is still reachable. Weak references whose observer has been
 * collected are removed along the way.
 */
package app.menu.drawer;

import androidx.lifecycle.Observer;

import de.talnolor.app.menu.adapter.DrawerEntryHolder;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Passes entry list changes on to the holder's entry list observers and drops observers that are gone
 */
public final class DrawerEntriesObserver implements Observer<List<? extends NavigationMenuEntry>> {

    public final DrawerEntryHolder holder;

    public DrawerEntriesObserver(DrawerEntryHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(List<? extends NavigationMenuEntry> entries) {
        for (final WeakReference<DrawerEntryHolder.EntryListObserver> value : holder.entryListObservers) {
            DrawerEntryHolder.EntryListObserver invoker = value.get();
            if (invoker != null) {
                // The list given to onChanged is not forwarded. Each observer receives
                // holder.getEntries() instead.
                invoker.onEntryListChanged(holder.getEntries());
            } else {
                // Cleared references are dropped here, so dead observers do not stay registered on
                // the holder.
                holder.entryListObservers.remove(value);
            }
        }
    }
}
