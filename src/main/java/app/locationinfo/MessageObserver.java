package app.locationinfo;

import app.map.expand.NetworkMapScreen;
import app.navigation.ViewNavigator;
import app.nav.container.ContainerGroup;

import kotlin.Unit;

/**
 * A {@link kotlin.jvm.functions.Function1} implementation that adds a screen for the given
 * {@link NetworkMapScreen} to a {@link ContainerGroup}, falling back to a second way of showing it.
 */
public final class MessageObserver implements kotlin.jvm.functions.Function1 {
    public final NetworkMapScreen item;

    public MessageObserver(NetworkMapScreen item) {
        this.item = item;
    }

    @java.lang.Override()
    public final java.lang.Object invoke(java.lang.Object object) {
        NetworkMapScreen item = this.item;
        ContainerGroup group = (ContainerGroup) object;
        // The main container is used only when the details one is not available.
        if (!group.addDetails(() -> new ViewNavigator.ScreenState.ShowView(item))) {
            group.addMain(() -> new ViewNavigator.ScreenState.ShowView(item));
        }
        // The Kotlin function type needs a return value, so Unit is returned.
        return Unit.INSTANCE;
    }
}
