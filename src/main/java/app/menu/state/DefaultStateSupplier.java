/*
 * Kotlin no-argument function that creates a new event overview fragment on each call and returns
 * it wrapped in a ShowView state. A shared INSTANCE is provided for callers.
 */
package app.menu.state;

import app.navigation.ViewNavigator;
import app.events.EventOverviewFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultStateSupplier extends Lambda implements Function0 {
    public static final DefaultStateSupplier INSTANCE = new DefaultStateSupplier();

    /**
     * Arity 0 given to Lambda matches Function0.
     */
    public DefaultStateSupplier() { super(0); }

    @Override
    public Object invoke() {
        return new ViewNavigator.ScreenState.ShowView(new EventOverviewFragment());
    }
}
