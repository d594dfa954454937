/*
 * Function object that fills a container group for a map screen. It adds an action supplier as
 * details first, then a map supplier as main, and tells the main supplier whether the details slot
 * was accepted.
 */
package de.talnolor.app.menu.navigationactions;

import app.nav.container.ContainerGroup;
import app.menu.state.MapActionStateSupplier;
import app.menu.state.MapStateSupplier;

import de.talnolor.map.screen.MapScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MapStackConfigurator extends Lambda<Unit> implements Function1<ContainerGroup, Unit> {

    public MapStackConfigurator(MapScreen screen) {
        super(1);
        this.screen = screen;
    }

    public final MapScreen screen;

    @Override
    public Unit invoke(ContainerGroup containerGroup) {
        MapActionStateSupplier detailsSupplier = new MapActionStateSupplier(this);
        // The order is required: the boolean from addDetails is an input to the main supplier, so
        // details must be added before main.
        boolean hasDetails = containerGroup.addDetails(detailsSupplier);
        MapStateSupplier mainSupplier = new MapStateSupplier(this, hasDetails);
        containerGroup.addMain(mainSupplier);

        return Unit.INSTANCE;
    }
}
