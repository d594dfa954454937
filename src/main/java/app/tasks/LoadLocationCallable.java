package app.tasks;

import app.net.NetworkSession;

import de.talnolor.data.Location;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class LoadLocationCallable implements Function0 {
    public final LinkHandler owner;
    public final NetworkSession callback;

    public final String locationId;
    public final AtomicBoolean cancelled;

    public LoadLocationCallable(LinkHandler owner, String locationId, NetworkSession callback, AtomicBoolean cancelled) {
        this.owner = owner;
        this.locationId = locationId;
        this.callback = callback;
        this.cancelled = cancelled;
    }

    @Override
    public final Object invoke() {
        LinkHandler owner = this.owner;
        String remoteId = this.locationId;
        NetworkSession callback = this.callback;
        AtomicBoolean cancelled = this.cancelled;

        // A Location carrying only the remote id is handed to requestLocationDetails.
        Location location = new Location();
        location.setRemoteId(remoteId);
        s.c.a.d.t.h.INSTANCE.requestLocationDetails(owner.context, location, 1, callback, new TaskCallback(owner, cancelled));

        // The flag is read only after requestLocationDetails returns, so a cancel during loading yields null even if
        // the location was filled in.
        return cancelled.get() ? null : location;
    }
}
