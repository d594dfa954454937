/*
 * Function object for the info stack: when invoked with a container group, it places a web-view
 * state supplier in the main slot and the shared empty supplier in the details slot.
 */
package de.talnolor.app.menu.navigationactions;

import app.nav.container.ContainerGroup;
import app.menu.state.EmptyStateSupplier;
import app.menu.state.WebViewStateSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentActivity;

public final class InfoStackConfigurator extends Lambda<Unit> implements Function1<ContainerGroup, Unit> {

    public InfoStackConfigurator(FragmentActivity activity) {
        // Arity 1 matches the single ContainerGroup argument of invoke.
        super(1);
        this.activity = activity;
    }

    public final FragmentActivity activity;

    @Override
    public Unit invoke(ContainerGroup containerGroup) {
        // The supplier is given this configurator, which carries the activity passed in at
        // construction.
        WebViewStateSupplier mainSupplier = new WebViewStateSupplier(this);
        containerGroup.addMain(mainSupplier);
        containerGroup.addDetails(EmptyStateSupplier.INSTANCE);

        return Unit.INSTANCE;
    }
}
