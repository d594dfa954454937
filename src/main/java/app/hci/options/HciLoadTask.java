/*
 * Fetches the full stop list of a journey in an AsyncTask and reports the outcome through a
 * LoadDataCallback. onPreExecute runs first on the UI thread and records an offline error.
 * doInBackground then resolves a journey handle, either from the source or by waiting for
 * JourneyLoader, sends a journey-details HCI request and stores the resulting StopList in the
 * source. Failures land in the shared error field, which onPostExecute turns into the callback
 * call.
 */
package app.hci.options;

import android.content.Context;
import android.os.AsyncTask;

import app.data.push.AbstractKey;
import app.data.push.Journey;
import app.data.push.Resource;
import app.data.push.ResultState;
import app.data.push.StopList;
import app.journey.leg.PublicLeg;
import app.kernel.RequestStatus;
import app.line.details.JourneyLoader;
import app.net.NetworkSession;
import app.net.PushManager;
import app.hci.request.JourneyDetailsRequestBuilder;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.utils.AppUtils;

import app.talnolor.util.AboDatabase;

import java.util.concurrent.CountDownLatch;

/**
 * Loads all stops of a journey and stores them in the journey
 */
@SuppressWarnings("Convert2Diamond")
public class HciLoadTask extends AsyncTask<Void, Void, Boolean> {

    public final Journey source;
    public final Context context;
    public final LoadDataCallback callback;

    /**
     * Null means no failure recorded; written by onPreExecute or doInBackground and read by
     * onPostExecute.
     */
    public RequestStatus error;

    public HciLoadTask(Context context, Journey source, LoadDataCallback callback) {
        this.context = context;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {

        if (!AppUtils.isDeviceOnline(context)) {
            error = new RequestStatus(RequestStatus.ErrorCode.DEVICE_OFFLINE, null);
        }

        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... args) {

        // An offline device detected in onPreExecute skips all network work.
        if (error != null) {
            return false;
        }

        try {

            JourneyDetailsRequestBuilder builder = RequestFactory.createJourneyDetailsRequestBuilder(context);

            NetworkSession session = PushManager.createSession(context);

            AbstractKey handle;
            JourneyLoader loader = new JourneyLoader(context, source, false);
            // When online loading is available, the handle comes from the freshly loaded journey
            // instead of the source.
            if (!loader.isOnlineAvailable()) {
                handle = source.getHandle();
            } else {
                LoadResultCallback handler = new LoadResultCallback();
                loader.load(false, handler);

                Journey journey = null;
                try {
                    // Blocks this background thread until onResult counts the latch down; an
                    // interrupt leaves journey null.
                    handler.latch.await();
                    journey = handler.loaded;
                } catch (InterruptedException ignored) { }

                handle = journey == null ? null : journey.getHandle();
            }

            // A null handle returns false with error still null, which onPostExecute reports as
            // UNKNOWN.
            if (handle == null) {
                return false;
            }

            HCIRequest request = builder.buildJourneyDetails(handle);

            HciCommunicator communicator = new HciCommunicator(context);

            HCIResult result = communicator.executeRequest(session, request);

            StopList details = builder.detailsConfig.getJourneyDetails(result);

            // True is returned even when the source is neither journey type.
            if (details != null) {

                if (source instanceof app.connection.section.Journey) {
                    ((app.connection.section.Journey) source).allStops = details;
                }

                if (source instanceof PublicLeg) {
                    ((PublicLeg) source).allStops = details;
                }

                return true;
            }

            // Without details, the error is derived from the first service result's error.
            error = AboDatabase.toResponseError(result, result.getSvcResL().get(0).getErr());

        } catch (Throwable t) {
            // Any throwable becomes CGI_FAIL carrying its localized message.
            error = new RequestStatus(RequestStatus.ErrorCode.CGI_FAIL, null, t.getLocalizedMessage());
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (callback != null) {
            if (result) {
                callback.onLoadingComplete();
            } else if (error != null) {
                callback.onLoadingError(error);
            } else {
                callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.UNKNOWN, null));
            }
        }
    }

    public static class LoadResultCallback implements JourneyLoader.ResultCallback {

        /**
         * A count of one means a single onResult call releases the waiting doInBackground.
         */
        public CountDownLatch latch = new CountDownLatch(1);
        public Journey loaded;

        @Override
        public void onResult(Resource<Journey> resource) {
            // loaded is written before countDown, so the waiting thread sees it once await
            // returns; any status other than SUCCESS yields null.
            loaded = resource.status == ResultState.SUCCESS ? resource.data : null;
            latch.countDown();
        }
    }

}
