/*
 * Click listener that posts a Unit event to the map view model's unitEvents stream, but only when
 * it was built with enabled true. The flag is fixed at construction, so a listener built with
 * false ignores every click.
 */
package app.map.screen;

import kotlin.Unit;
import app.coroutine.util.CoroutineUtils;
import android.view.View;

import de.talnolor.map.screen.MapScreen;


public final class ConditionalClickListener implements View.OnClickListener {
    public final MapScreen mapScreen;
    public final boolean enabled;

    public ConditionalClickListener(MapScreen mapScreen, boolean enabled) {
        this.mapScreen = mapScreen;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        if (this.enabled) {
            CoroutineUtils.postEvent(this.mapScreen.getMapViewModel().unitEvents, Unit.INSTANCE);
        }
    }
}
