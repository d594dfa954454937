/*
 * Kotlin callback that, given a ContainerGroup, registers a MapScreenSupplier for the activity as
 * that group's details content, so the map screen is created by the supplier rather than here.
 */
package app.navigation;

import app.nav.container.ContainerGroup;

import kotlin.jvm.functions.Function1;

public final class MapRegistrationFunction implements Function1<ContainerGroup, kotlin.Unit> {
    public final MainBaseActivity activity;

    public MapRegistrationFunction(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final kotlin.Unit invoke(ContainerGroup containerGroup) {
        MainBaseActivity mainActivity = this.activity;
        containerGroup.addDetails(new MapScreenSupplier(mainActivity));
        return kotlin.Unit.INSTANCE;
    }
}
