/*
 * Callback that fills an events container group: the main slot gets the default state supplier and
 * the details slot gets an events supplier. It keeps the activity it was created with so those
 * suppliers can use it.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import app.menu.state.DefaultStateSupplier;
import app.menu.state.EventStateSupplier;
import app.nav.container.ContainerGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EventsConfigurer extends Lambda<Unit> implements Function1<ContainerGroup, Unit> {
    public final FragmentActivity activity;

    public EventsConfigurer(FragmentActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(ContainerGroup $this$create) {
        // The main slot uses the shared default supplier.
        $this$create.addMain(DefaultStateSupplier.INSTANCE);
        // The details supplier receives this configurer, through which it can reach the stored
        // activity.
        $this$create.addDetails(new EventStateSupplier(EventsConfigurer.this));
        return Unit.INSTANCE;
    }
}
