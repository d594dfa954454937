/*
 * Observer that adds the settings menu action while the emitted flag is true and removes it when
 * the flag is false. The action is kept in mapMenuAction so it can be removed, and it runs
 * SettingsActionRunnable to open the mobility options.
 */
package app.map.screen;

import de.talnolor.android.map.R;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.map.screen.MapScreen;

import androidx.lifecycle.Observer;

public final class SettingsActionObserver<T> implements Observer<Boolean> {
    public final MapScreen mapScreen;

    public SettingsActionObserver(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public void onChanged(Boolean z) {
        if (z) {
            MapScreen mapScreen = this.mapScreen;
            mapScreen.mapMenuAction = mapScreen.createMenuAction(R.string.haf_action_settings, R.drawable.haf_action_settings, 0, new SettingsActionRunnable(this));
            return;
        }
        SimpleMenuAction simpleMenuAction = this.mapScreen.mapMenuAction;
        if (simpleMenuAction != null) {
            this.mapScreen.removeMenuAction(simpleMenuAction);
        }
    }
}
