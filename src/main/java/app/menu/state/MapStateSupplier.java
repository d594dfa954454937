/*
 * Kotlin no-argument function that either hides or shows the configurator's map screen. When
 * skipAction was set at construction it returns HideState. Otherwise it returns a ShowView of the
 * configurator's screen as read at call time.
 */
package app.menu.state;

import app.navigation.ViewNavigator;

import de.talnolor.app.menu.navigationactions.MapNavigationAction;
import de.talnolor.app.menu.navigationactions.MapStackConfigurator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MapStateSupplier extends Lambda  implements Function0 {

    public final MapStackConfigurator action;
    public final boolean skipAction;

    public MapStateSupplier(MapStackConfigurator action, boolean skipAction) {
        super(0);
        this.action = action;
        this.skipAction = skipAction;
    }

    @Override
    public Object invoke() {
        // skipAction is final, so every call on one instance yields the same kind of state.
        if (skipAction) {
            return ViewNavigator.ScreenState.HideState.INSTANCE;
        }
        return (new ViewNavigator.ScreenState.ShowView(action.screen));
    }
}
