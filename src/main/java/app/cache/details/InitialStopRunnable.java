package app.cache.details;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.data.push.Journey;
import app.state.SharedStore;

public final class InitialStopRunnable implements Runnable {
    public final ConnectionRequestScreen fragment;

    @Override
    public final void run() {
        ConnectionRequestScreen fragment = this.fragment;
        boolean expanded = ConnectionRequestScreen.initExpandedDropDown;
        Journey journey = SharedStore.journey;
        // Runs only when a shared journey exists. Its first stop becomes both the request location
        // and the origin. getStop(0) throws if the journey has no stops.
        if (journey != null) {
            ConnectionRequestParams params = new ConnectionRequestParams(journey.getAllStops().getStop(0).getLocation(), null, null);
            params.journey = journey;
            params.origin = journey.getAllStops().getStop(0);
            RequestDispatcher.INSTANCE.setParams(params);
            fragment.applyStatus(200);
        }

    }

    public InitialStopRunnable(ConnectionRequestScreen fragment) {
        this.fragment = fragment;
    }
}
