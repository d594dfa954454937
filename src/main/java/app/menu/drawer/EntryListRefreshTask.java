package app.menu.drawer;

import de.talnolor.app.menu.adapter.DrawerEntryHolder;

/**
 * Registers a {@link DrawerEntriesObserver} on the holder's entry list
 */
public final class EntryListRefreshTask implements Runnable {

    public final DrawerEntryHolder holder;

    public EntryListRefreshTask(DrawerEntryHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // observeForever has no lifecycle owner, so the observer stays registered until it is
        // removed explicitly. LiveData requires this call on the main thread. Each run registers
        // one more observer.
        holder.entryListData.observeForever(new DrawerEntriesObserver(holder));
    }
}
