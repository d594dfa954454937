/*
 * Shows the screen's filter menu item while the emitted Boolean is true; false or null hides it.
 */
package app.location.ui;

import de.talnolor.location.LocationScreen;

import androidx.lifecycle.Observer;

public final class ViewVisibilityObserver implements Observer {
    public final LocationScreen screen;

    public ViewVisibilityObserver(LocationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object o) {
        Boolean enabled = (Boolean) o;
        this.screen.filterMenuItem.setVisible(enabled != null ? enabled : false);
    }
}
