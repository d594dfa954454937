/*
 * Kotlin no-argument function that returns the shared HideState on every call. INSTANCE lets
 * callers reuse one object, and arity 0 matches Function0.
 */
package app.menu.state;

import app.navigation.ViewNavigator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyStateSupplier extends Lambda implements Function0 {

    public static final EmptyStateSupplier INSTANCE = new EmptyStateSupplier();


    public EmptyStateSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return ViewNavigator.ScreenState.HideState.INSTANCE;
    }

}
