/*
 * Runnable that, when run, reads all entries from the held store via getAll and passes them to the
 * store's items.update.
 */
package app.ralnevik;

import de.talnolor.data.ralnevik.RalneVikStore;

public final class RalneVikRefresher implements Runnable {

    public final RalneVikStore store;

    public RalneVikRefresher(RalneVikStore ralneVikStore) {
        this.store = ralneVikStore;
    }

    @Override
    public final void run() {
        RalneVikStore ralneVikStore = this.store;
        ralneVikStore.items.update(ralneVikStore.getAll());
    }
}
