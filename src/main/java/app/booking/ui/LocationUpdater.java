/*
 * Sets a picked location as the start of connection request parameters when invoked on them. It
 * then hands a StartNameTextRunnable built from itself to the UI-thread helper. TaxiLocationSetter
 * passes it to the parameters' update call.
 */
package app.booking.ui;

import app.conn.search.ConnectionRequestParams;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class LocationUpdater extends Lambda<Unit> implements Function1<ConnectionRequestParams, Unit> {
    public final Location location;
    public final TaxiLocationSetter setter;

    public LocationUpdater(Location location, TaxiLocationSetter setter) {
        super(1);
        this.location = location;
        this.setter = setter;
    }

    @Override
    public Unit invoke(ConnectionRequestParams $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        $receiver.startLocation = this.location;
        final TaxiBookingFragment taxiBookingFragment = this.setter.fragment;
        StartNameTextRunnable runnable = new StartNameTextRunnable(this);
        Objects.requireNonNull(taxiBookingFragment);
        // The start name text change goes through AppUtils.runOnUiThread, so invoke can be called
        // from any thread.
        AppUtils.runOnUiThread(runnable);
        return Unit.INSTANCE;
    }
}
