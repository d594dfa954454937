package app.line.details;

import android.content.Context;

import app.data.push.AbstractKey;
import app.data.push.CalendarDate;
import app.data.push.Journey;
import app.data.push.Resource;
import app.kernel.RequestStatus;

import de.talnolor.data.MatchingJourney;
import de.talnolor.utils.AppUtils;

import java.util.List;

/**
 * Loads a journey from the server anew: the train of the same name, matched (JourneyMatchService)
 * at the stop and on the day its handle gives. A journey of the plan data has no server key in its
 * handle, so its stops can only be asked for under the handle of the journey loaded here.
 */
public class JourneyLoader {
    public final Context context;
    public final Journey journey;
    /** Load the journey even when its handle has a server key. */
    public final boolean forceReload;

    public JourneyLoader(Context context, Journey journey, boolean forceReload) {
        this.context = context;
        this.journey = journey;
        this.forceReload = forceReload;
    }

    /**
     * Whether the journey is to be loaded from the server: the device is online and the journey's
     * handle has no server key, or forceReload is set.
     */
    public boolean isOnlineAvailable() {
        AbstractKey handle = journey.getHandle();
        return AppUtils.isDeviceOnline(context) && (forceReload || handle == null || handle.getKey() == null);
    }

    /**
     * Matches the journey on the server and hands the first match to the callback on the UI thread
     * (an error without a match); in the background on a thread of its own, else on the calling one.
     */
    public void load(boolean inBackground, ResultCallback callback) {
        JourneyRequest request = new JourneyRequest();
        request.journeyNumber = journey.getName();
        AbstractKey handle = journey.getHandle();
        if (handle != null && handle.getStatus() != null) {
            request.startLocation = handle.getStatus().getLocation();
            if (handle.getStop() != null) {
                request.requestTime = new CalendarDate(handle.getStop().getDate(), handle.getStatus().getDepartureTime());
            }
        }
        request.timeUnset = request.requestTime == null;
        request.dateUnset = request.requestTime == null;
        JourneyMatchService service = new JourneyMatchService(context, request);
        service.setListener(new JourneyService.Listener() {
            @Override
            public void onJourneysFound(List<MatchingJourney> journeys) {
                callback.onResult(journeys != null && !journeys.isEmpty()
                        ? Resource.<Journey>success(journeys.get(0))
                        : Resource.<Journey>error(null, null));
            }

            @Override
            public void onSearchFailed(RequestStatus status) {
                callback.onResult(Resource.<Journey>error(status.message, null));
            }
        });
        if (inBackground) {
            service.start();
        } else {
            service.search();
        }
    }

    /**
     * Told of the loaded journey: SUCCESS with it, or ERROR.
     */
    public interface ResultCallback {
        void onResult(Resource<Journey> resource);
    }
}
