/*
 * Observer that adds the location search menu action while the emitted flag is true and removes it
 * when the flag is false. The created action, whose runnable opens the location search, is kept in
 * liveMapMenuAction so the false case can remove it. If no action was created, nothing is removed.
 */
package app.map.screen;

import de.talnolor.android.map.R;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.map.screen.MapScreen;

import androidx.lifecycle.Observer;

public final class LocationSearchActionObserver<T> implements Observer<Boolean> {
    public final MapScreen mapScreen;

    public LocationSearchActionObserver(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public void onChanged(Boolean z) {
        if (z) {
            MapScreen mapScreen = this.mapScreen;
            mapScreen.liveMapMenuAction = mapScreen.createMenuAction(R.string.haf_action_location_search, R.drawable.haf_action_search, 5, new LocationSearchRunnable(this));
            return;
        }
        SimpleMenuAction simpleMenuAction = this.mapScreen.liveMapMenuAction;
        if (simpleMenuAction != null) {
            this.mapScreen.removeMenuAction(simpleMenuAction);
        }
    }
}
