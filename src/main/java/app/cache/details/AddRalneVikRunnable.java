/*
 * Creates a shortcut for one RalneVik item when run, using the held navigator's context; the
 * navigator and item are fixed at construction.
 */
package app.cache.details;

import app.ui.base.ScreenFragment;
import app.shortcuts.ShortcutUpdater;

import de.talnolor.data.ralnevik.RalneVikItem;

public final class AddRalneVikRunnable implements Runnable {
    public final ConnectionGroupNavigator controller;
    public final RalneVikItem item;

    public AddRalneVikRunnable(ConnectionGroupNavigator connectionDetailsController, RalneVikItem ralneVikItem) {
        this.controller = connectionDetailsController;
        this.item = ralneVikItem;
    }

    @Override
    public final void run() {
        // The navigator is used here only as a ScreenFragment, to supply the Context that
        // ShortcutUpdater needs.
        ScreenFragment fragment = this.controller;
        RalneVikItem item = this.item;
        new ShortcutUpdater(fragment.getContext()).createShortcut(item);
    }
}
