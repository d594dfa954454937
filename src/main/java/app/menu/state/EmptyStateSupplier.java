package app.menu.state;

import app.navigation.ScreenNavigation2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless; always returns HideState.
 */
public final class EmptyStateSupplier extends Lambda implements Function0 {

    public static final EmptyStateSupplier INSTANCE = new EmptyStateSupplier();


    public EmptyStateSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return ScreenNavigation2.ScreenState.HideState.INSTANCE;
    }

}
