package app.cache.details;

import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.utils.AppUtils;

import java.util.Iterator;
import java.util.Objects;

/**
 * Looks up a stored RalneVik item by location. A match creates a shortcut for that item; no
 * match creates a connection shortcut. Both are posted to the UI thread.
 */
public final class FindRalneVikRunnable implements Runnable {
    public final ConnectionGroupNavigator controller;
    public final Location location;

    public FindRalneVikRunnable(ConnectionGroupNavigator connectionDetailsController, Location location) {
        this.controller = connectionDetailsController;
        this.location = location;
    }

    @Override
    public final void run() {
        ConnectionGroupNavigator controller = this.controller;
        Location location = this.location;
        Objects.requireNonNull(controller);
        Iterator<RalneVikItem> iterator = RalneVikStore.getInstance().getAll().iterator();
        RalneVikItem item;
        // Linear search in which the first item whose location equals the given one wins. An empty
        // store gives null.
        do {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
        } while (!item.getLocation().equals(location));
        if (item != null) {
            AppUtils.runOnUiThread(new AddRalneVikRunnable(controller, item));
        } else {
            AppUtils.runOnUiThread(new CreateShortcutRunnable(controller));
        }
    }
}
