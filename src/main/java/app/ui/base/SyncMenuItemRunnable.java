/*
 * Copies the enabled and visible flags of a menu action onto its platform menu item, so the shown
 * menu matches the action's state.
 */
package app.ui.base;

import android.view.MenuItem;

public final class SyncMenuItemRunnable implements Runnable {
    public final MenuAction source;
    public final MenuItem item;

    public SyncMenuItemRunnable(MenuAction source, MenuItem item) {
        this.source = source;
        this.item = item;
    }

    @Override
    public final void run() {
        this.item.setEnabled(this.source.isEnabled());
        this.item.setVisible(this.source.isVisible());
    }
}
