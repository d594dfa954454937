/*
 * Kotlin one-argument function applied to a ContainerGroup. It adds a supplier showing this screen
 * to the main container. Only when the action is top level does it also add the idle supplier to
 * the details container. It returns Unit as Function1 requires.
 */
package app.menu.state;

import app.nav.container.ContainerGroup;
import app.ui.base.ScreenFragment;

import de.talnolor.app.menu.navigationactions.StackNavigationAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the screen in the main container and, for top level actions, hides the details
 */
public final class StackNavigationLambda  extends Lambda implements Function1 {

    public final StackNavigationAction action;
    public final ScreenFragment screen;
    public StackNavigationLambda(StackNavigationAction action, ScreenFragment screen) {
        super(1);
        this.action = action;
        this.screen = screen;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a ContainerGroup; any other object fails here with a
        // ClassCastException.
        ContainerGroup receiver = (ContainerGroup) obj;

        // Suppliers are registered rather than finished states, so a ShowView is built only when
        // the container invokes the supplier.
        receiver.addMain(new StackActionStateSupplier(this));
        if (action.isTopLevel()) {
            receiver.addDetails(IdleStateSupplier.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
