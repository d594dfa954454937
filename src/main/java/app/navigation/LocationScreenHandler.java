package app.navigation;

import app.nav.container.ContainerGroup;
import de.talnolor.location.LocationScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationScreenHandler implements Function1 {
    public final LocationScreen screen;

    /**
     * The argument must be a ContainerGroup, otherwise the cast throws. The captured screen is
     * shown as the main view.
     */
    @Override
    public final Object invoke(Object arg) {
        LocationScreen capturedScreen = this.screen;
        ((ContainerGroup) arg).addMain(() -> new ScreenNavigation2.ScreenState.ShowView(capturedScreen));
        return Unit.INSTANCE;
    }

    public LocationScreenHandler(LocationScreen screen) {

        this.screen = screen;
    }
}
