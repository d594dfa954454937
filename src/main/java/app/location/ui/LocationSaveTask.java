package app.location.ui;

import android.content.Context;

import app.net.PushManager;

import de.talnolor.data.Location;

public final class LocationSaveTask implements Runnable {
    public final StationTableSources.AppContextHolder parent;
    public final Location location;

    public LocationSaveTask(StationTableSources.AppContextHolder parent, Location location) {
        this.parent = parent;
        this.location = location;
    }

    @Override
    public final void run() {
        StationTableSources.AppContextHolder parent = this.parent;
        Location location = this.location;
        // The j(true) and j(false) calls bracket both requestLocationDetails and the selected location update. Keep
        // both steps between them.
        parent.outer.stationTableHandler.productFilterEnabled.postValue(true);
        Context appContext = parent.appContext;
        s.c.a.d.t.h.INSTANCE.requestLocationDetails(appContext, location, 1, PushManager.createSession(appContext), null);
        // The selected location changes only after requestLocationDetails has returned.
        parent.outer.selectedLocation.postValue(location);
        parent.outer.stationTableHandler.productFilterEnabled.postValue(false);
    }
}
