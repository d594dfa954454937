package app.conn.search;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets the start of the connection request to the current position (the app starts with it when
 * configured so).
 */
public final class AppStartRequest implements Function1<ConnectionRequestParams, Unit> {
    public final Context context;

    public AppStartRequest(Context context) {
        this.context = context;
    }

    @Override
    public Unit invoke(ConnectionRequestParams r) {
        Location currentPosition = new Location(context.getString(R.string.haf_current_position));
        currentPosition.setType(Location.TYP_CURRENT_POS);
        r.startLocation = currentPosition;
        return Unit.INSTANCE;
    }
}
