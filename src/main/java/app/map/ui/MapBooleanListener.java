/*
 * Observer that stores each Boolean value as the map content's liveButtonsEnabled flag and then
 * recomputes the visibility of the mode buttons, so the flag is already set when the visibility
 * update reads it.
 */
package app.map.ui;

import de.talnolor.maps.view.DefaultMapContent;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class MapBooleanListener implements Observer {
    public final DefaultMapContent mapContent;

    public MapBooleanListener(DefaultMapContent defaultMapContent) {
        this.mapContent = defaultMapContent;
    }

    @Override
    public final void onChanged(Object obj) {
        DefaultMapContent defaultMapContent = this.mapContent;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(defaultMapContent);
        defaultMapContent.liveButtonsEnabled = bool;
        defaultMapContent.updateModeButtonVisibility();
    }
}
