/*
 * Receives the outcome of a journey load for one search service. On success with data, the journey
 * goes into the service config and listeners are notified with false. Otherwise an
 * ONLINE_MATCH_FAILED status, carrying the load's message when there is one, is sent to each of
 * the service's callbacks.
 */
package app.stationtable.request;

import app.data.push.Journey;
import app.data.push.Resource;
import app.data.push.ResultState;
import app.kernel.RequestCallback;
import app.kernel.RequestStatus;
import app.line.details.JourneyLoader;

import java.util.Objects;

/**
 * Listens for journey load results and applies a loaded journey to the search service.
 */
public final class ResultCallback implements JourneyLoader.ResultCallback {
    public final SearchService service;

    public ResultCallback(SearchService service) {
        this.service = service;
    }

    @Override
    public final void onResult(Resource journeyResult) {
        SearchService service = this.service;
        Objects.requireNonNull(service);
        // A SUCCESS status whose data is null is treated like a failure.
        if (journeyResult.status == ResultState.SUCCESS && journeyResult.data != null) {
            service.config.journey = (Journey) journeyResult.data;
            service.notifyListeners(false);
            return;
        }

        CharSequence message = journeyResult.message;
        // A null message gives a status with no text instead of the string "null".
        RequestStatus status = new RequestStatus(RequestStatus.ErrorCode.ONLINE_MATCH_FAILED, message != null ? message.toString() : null);

        // inform the callbacks about the failed load request
        synchronized (service) {
            for (RequestCallback callback : service.callbacks) {
                callback.onResult(status);
            }
        }
    }
}
