/*
 * Answers station board searches from place data found through the config rather than from the
 * network. loadStationData fills stationData once and keeps it; getStatus calls it again before
 * each check and reports whether a board can be built. createTask wraps the place's connections in
 * a finished buffer, builds a JourneyStopSequence from it, stores that as the service's results
 * and then finishes the result handler. A null stationData makes doInBackground throw, and onError
 * reports that as P2W_FAILED.
 */
package app.stationtable.request;

import android.content.Context;

import app.display.IconKeyProvider;
import app.history.PlaceEntry;
import app.history.SearchOptionsFactory;
import app.journey.leg.ConnectionBuffer;
import app.journey.leg.JourneyStopSequence;
import app.kernel.AsyncRequestTask;
import app.kernel.RequestStatus;
import app.kernel.place.PlaceInfo;

import de.talnolor.data.request.CancelableTask;

/**
 * Search service answering station board requests from locally available data.
 */
public class LocalStationService extends SearchService {
    public PlaceInfo stationData;
    public final IconKeyProvider iconKeyProvider;

    public LocalStationService(Context context, WellaLinConfig config) {
        super(context, config);
        iconKeyProvider = new IconKeyProvider(context);
        // Loading here means getStatus usually finds the data already set. A null entry leaves
        // stationData null, and the next call tries again.
        loadStationData();
    }

    @Override
    public RequestStatus getStatus() {
        // online state is irrelevant, but application must load required data locally
        loadStationData();
        // Without place data no board can be built, so the mode is reported as impossible before
        // any task starts.
        RequestStatus.ErrorCode code = stationData != null ? RequestStatus.ErrorCode.NONE : RequestStatus.ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE;
        return new RequestStatus(code, null);
    }

    @Override
    public CancelableTask createTask(boolean append) {
        return new AsyncRequestTask() {
            public SearchService.ResultHandler resultHandler;

            {
                resultHandler = LocalStationService.this.new ResultHandler(append);
            }

            @Override
            public Object doInBackground() throws Exception {
                ConnectionBuffer list = new ConnectionBuffer(LocalStationService.this.stationData.connections);
                // The buffer already holds every local connection when it is created, so it is
                // flagged finished before the sequence is built from it.
                list.finished = true;
                return new JourneyStopSequence(LocalStationService.this.config, list, LocalStationService.this.iconKeyProvider);
            }

            @Override
            public void onError(Exception ex) {
                // Any exception from doInBackground, including one from a null stationData, ends
                // here as a P2W_FAILED status on the same handler that onResult finishes.
                resultHandler.onResult(new RequestStatus(RequestStatus.ErrorCode.P2W_FAILED, null));
            }

            @Override
            public void onResult(Object object) {
                JourneyStopSequence sequence = (JourneyStopSequence) object;
                LocalStationService.this.results = sequence;
                resultHandler.onFinish();
            }
        };
    }

    public final void loadStationData() {
        // Loaded data is never replaced; only a null value leads to another lookup.
        if (stationData != null) {
            return;
        }
        PlaceEntry entry = SearchOptionsFactory.create(config);
        stationData = entry == null ? null : entry.getPlaceInfo();
    }

    @Override
    public boolean supportsOffline() {
        return true;
    }
}
