/*
 * Kotlin no-argument function that shows the screen held by its owning StackNavigationLambda. The
 * owner creates this supplier when it fills the main container, and the screen is read from the
 * owner on each call.
 */
package app.menu.state;

import app.navigation.ViewNavigator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StackActionStateSupplier extends Lambda  implements Function0 {

    public final StackNavigationLambda owner;

    public StackActionStateSupplier(StackNavigationLambda owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return new ViewNavigator.ScreenState.ShowView(owner.screen);
    }
}
