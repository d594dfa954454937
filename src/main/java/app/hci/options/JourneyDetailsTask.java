/*
 * Fetches the details of one journey by its reference and hands the result to a DataLoadListener.
 * onPreExecute records an offline device as an error. doInBackground then either skips the request
 * or runs it in a new push session, turning the first service result into a Journey with its full
 * stop list. onPostExecute delivers either the journey or the recorded RequestStatus on the UI
 * thread.
 */
package app.hci.options;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.DataLoadListener;
import app.data.push.AbstractKey;
import app.data.push.Journey;
import app.data.push.StopList;
import app.hci.request.JourneyDetailsRequestBuilder;
import app.kernel.RequestStatus;
import app.net.PushManager;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;
import de.talnolor.utils.AppUtils;

public class JourneyDetailsTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public AbstractKey journeyRef;
    public Journey journey;
    public DataLoadListener callback;
    /**
     * Non-null after a failed load; onPostExecute passes it unchanged to the callback.
     */
    public RequestStatus error;

    public JourneyDetailsTask(Context context, AbstractKey journeyRef, DataLoadListener callback) {
        this.context = context;
        this.journeyRef = journeyRef;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        if (!AppUtils.isOnline(context)) {
            error = new RequestStatus(RequestStatus.ErrorCode.DEVICE_OFFLINE, null);
        }
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // The offline status from onPreExecute stops the task before any request is built.
        if (error != null) return false;

        try {
            JourneyDetailsRequestBuilder builder = RequestFactory.createJourneyDetailsRequestBuilder(context);
            HCIRequest request = builder.buildJourneyDetails(journeyRef);
            HciCommunicator communicator = new HciCommunicator(context);
            HCIResult result = communicator.executeRequest(PushManager.createSession(context), request);
            StopList stops = builder.detailsConfig.getJourneyDetails(result);
            // A null stop list marks a failed request; its error is then converted from the first
            // service result.
            if (stops != null) {
                // Only index 0 of the service result list is read, and the cast requires it to
                // hold journey details.
                HCIServiceResult_JourneyDetails res = (HCIServiceResult_JourneyDetails) result.getSvcResL().get(0).getRes();
                HCICommon common = res.getCommon();
                HCIJourney hciJourney = res.getJourney();
                app.connection.section.Journey details = new app.connection.section.Journey(hciJourney, common);
                journey = details;
                details.allStops = stops;
                return true;
            } else {
                error = AboDatabase.toResponseError(result, result.getSvcResL().get(0).getErr());
            }
        } catch (Throwable e) {
            // Any throwable, such as a failed cast or an empty result list, becomes CGI_FAIL with
            // its localized message attached.
            error = new RequestStatus(RequestStatus.ErrorCode.CGI_FAIL, null, e.getLocalizedMessage());
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback == null) return;

        if (result) {
            callback.onItemLoaded(journey);
        } else if (error != null) {
            callback.onLoadingError(error);
        } else {
            // Reached when the task fails without a recorded status, for example when
            // toResponseError returned null.
            callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.UNKNOWN, null));
        }

    }
}
