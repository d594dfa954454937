/*
 * Kotlin no-argument function that wraps the map stack configurator's screen in a ShowView state.
 * It creates no screen itself; it reads the configurator's screen field each time it is invoked.
 */
package app.menu.state;

import app.navigation.ViewNavigator;

import de.talnolor.app.menu.navigationactions.MapNavigationAction;
import de.talnolor.app.menu.navigationactions.MapStackConfigurator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MapActionStateSupplier extends Lambda  implements Function0 {

    public final MapStackConfigurator action;

    public MapActionStateSupplier(MapStackConfigurator action) {
        super(0);
        this.action = action;
    }

    @Override
    public Object invoke() {
        return new ViewNavigator.ScreenState.ShowView(action.screen);
    }

}
