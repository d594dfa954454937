package app.location.data.request.loader;

import android.content.Context;

import app.kernel.RequestCallback;
import app.kernel.RequestStatus;
import app.kernel.place.PlaceInfo;

/**
 * Hands a station board the departures that the relation history keeps for its request, so the
 * board can be answered from them offline (LocalStationService reads them from the place entry).
 */
public class WellaLinLoader {
    public final Context context;

    public WellaLinLoader(Context context) {
        this.context = context;
    }

    /**
     * Reports onFinish when departures are kept for the board; without any (none kept for the
     * request yet) the offline search is impossible and onResult says so.
     */
    public void load(PlaceInfo info, RequestCallback callback) {
        if (info == null || info.connections == null) {
            callback.onResult(new RequestStatus(RequestStatus.ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null));
            return;
        }
        callback.onFinish();
    }
}
