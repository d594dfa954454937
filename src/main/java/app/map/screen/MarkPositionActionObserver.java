/*
 * Observer that adds the mark-position menu action while the emitted flag is true and removes it
 * when the flag is false. The action is kept in trafficNewsMenuAction so the false case can remove
 * it, and it runs CenterMapRunnable to select the location at the map center. If no action is
 * stored, nothing is removed.
 */
package app.map.screen;

import de.talnolor.android.map.R;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.map.screen.MapScreen;

import androidx.lifecycle.Observer;

public final class MarkPositionActionObserver<T> implements Observer<Boolean> {
    public final MapScreen mapScreen;

    public MarkPositionActionObserver(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public void onChanged(Boolean z) {
        if (z) {
            MapScreen mapScreen = this.mapScreen;
            mapScreen.trafficNewsMenuAction = mapScreen.createMenuAction(R.string.haf_action_mark_position, R.drawable.haf_action_location, 10, new CenterMapRunnable(this));
            return;
        }
        SimpleMenuAction simpleMenuAction = this.mapScreen.trafficNewsMenuAction;
        if (simpleMenuAction != null) {
            this.mapScreen.removeMenuAction(simpleMenuAction);
        }
    }
}
