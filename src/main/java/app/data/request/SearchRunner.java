package app.data.request;

import app.kernel.RequestParams;
import app.kernel.RequestStatus;

import de.talnolor.data.Location;

/**
 * Checks a request on a background thread before its result screen opens, and tells the callback
 * on the UI thread whether it can be searched.
 */
public interface SearchRunner extends Runnable {

    interface Callback {
        void onSuccess(RequestParams request);

        /**
         * @param location the location the failure is about, or null
         */
        void onError(RequestParams request, RequestStatus failure, Location location);
    }
}
