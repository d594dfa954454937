/*
 * Function object for a ContainerGroup: when invoked, it adds to the group a supplier that wraps
 * the stored LocationScreen in a ShowView state, and it always returns Unit.
 */
package app.navigation;

import app.nav.container.ContainerGroup;
import de.talnolor.location.LocationScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationScreenHandler implements Function1<ContainerGroup, Unit> {
    public final LocationScreen screen;

    /**
     * The captured screen is shown as the main view.
     */
    @Override
    public final Unit invoke(ContainerGroup arg) {
        LocationScreen capturedScreen = this.screen;
        // The lambda creates a new ShowView on every call but always wraps the same screen.
        arg.addMain(() -> new ViewNavigator.ScreenState.ShowView(capturedScreen));
        return Unit.INSTANCE;
    }

    public LocationScreenHandler(LocationScreen screen) {

        this.screen = screen;
    }
}
