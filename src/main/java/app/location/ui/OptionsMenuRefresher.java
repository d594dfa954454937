/*
 * Invalidates the host activity's options menu on every emitted value, whatever it is, so the menu
 * is rebuilt with the current item states.
 */
package app.location.ui;

import de.talnolor.location.LocationScreen;

import androidx.lifecycle.Observer;

public final class OptionsMenuRefresher implements Observer {
    public final LocationScreen screen;

    public OptionsMenuRefresher(LocationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object o) {
        this.screen.getActivity().invalidateOptionsMenu();
    }
}
