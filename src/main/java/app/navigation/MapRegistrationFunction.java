package app.navigation;

import app.nav.container.ContainerGroup;

import u.y.b.l;

public final class MapRegistrationFunction implements l {
    public final MainBaseActivity activity;

    public MapRegistrationFunction(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override // u.y.b.l
    public final Object n(Object obj) {
        MainBaseActivity mainActivity = this.activity;
        ContainerGroup containerGroup = (ContainerGroup) obj;
        // Registers the map as a details entry; the screen is only built when the supplier runs.
        containerGroup.addDetails(new MapScreenSupplier(mainActivity));
        return u.s_2.a;
    }
}
