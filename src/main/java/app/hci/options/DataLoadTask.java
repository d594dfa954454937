/*
 * Loads the route geometry for one section of a connection through a GIS route request and writes
 * it into the given DataLoader. onPreExecute validates the request on the UI thread and records an
 * error code. doInBackground skips the network when a code is set. Otherwise it builds the request
 * from the section's summary and runs it in a push session. It copies the parsed polyline into the
 * target, plus segments, attributes, messages and altitudes for matching target types.
 * onPostExecute reports success or the stored error to the callback.
 */
package app.hci.options;

import android.content.Context;
import android.os.AsyncTask;

import app.connection.section.ConnectionImpl;
import app.connection.section.ConnectionSection;
import app.connection.section.LabelSource;
import app.data.push.Connection;
import app.data.push.DataLoader;
import app.data.push.Leg;
import app.data.push.Message;
import app.data.push.Travelled;
import app.data.push.Section;
import app.talnolor.parser.GisRouteParser;
import app.hci.request.GisRouteRequestBuilder;
import app.kernel.RequestStatus;
import app.navigation.NetworkException;
import app.net.NetworkSession;
import app.net.PushManager;

import de.talnolor.app.MainConfig;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCIGisRoute;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.utils.AppUtils;

import java.util.List;

public class DataLoadTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public ConnectionImpl request;
    public int requestIndex;
    public LoadDataCallback callback;
    /**
     * Set by onPreExecute or by the catch blocks in doInBackground; a non-null value means the
     * load must not start or has failed.
     */
    public RequestStatus.ErrorCode error = null;
    /**
     * Summary of the selected section, sent as the identifier of the route request.
     */
    public String requestId = null;
    public DataLoader target;

    public DataLoadTask(Context context, Connection request, int requestIndex, DataLoader target, LoadDataCallback callback) {
        this.context = context;
        // The cast throws ClassCastException when the given connection is not a ConnectionImpl.
        this.request = (ConnectionImpl) request;
        this.requestIndex = requestIndex;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public void onPreExecute() {
        // The checks run in order and each one overwrites error, so the last failing check wins:
        // REQUEST_INCOMPLETE beats DEVICE_OFFLINE, which beats REQUEST_INVALID, which beats
        // REQUEST_UNSUPPORTED.
        if (!MainConfig.instance.isUseRealgraph() && !(this.target instanceof Leg)) {
            error = RequestStatus.ErrorCode.REQUEST_UNSUPPORTED;
        }
        Section section = request.getSection(requestIndex);
        boolean supportedSection = section instanceof LabelSource;
        if (!supportedSection) {
            error = RequestStatus.ErrorCode.REQUEST_INVALID;
        }

        if (!AppUtils.isOnline(context)) {
            error = RequestStatus.ErrorCode.DEVICE_OFFLINE;
        }

        // An unsupported section leaves requestId null, so the next check reports
        // REQUEST_INCOMPLETE for it as well.
        if (supportedSection) {
            this.requestId = ((LabelSource) section).getSummary();
        }

        if (this.requestId == null || this.requestId.length() == 0) {
            error = RequestStatus.ErrorCode.REQUEST_INCOMPLETE;
        }

        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... params) {
        NetworkSession session = null;

        // Any error recorded in onPreExecute, including the offline case, returns here before a
        // session is created.
        if (error != null) {
            return false;
        }

        try {
            // the request can fail with a NetworkException its signature does not declare
            if (false) {
                throw (NetworkException) null;
            }
            GisRouteRequestBuilder builder = RequestFactory.createGisRouteRequestBuilder(context);
            GisRouteParser parser = builder.routeOptions;
            HCIRequest request = builder.buildGisRoute(requestId, target.getRoute().description, target.getRoute().polyline);
            HciCommunicator communicator = new HciCommunicator(context);
            session = PushManager.createSession(context);
            HCIResult result = communicator.executeRequest(session, request);
            // The polyline is stored before the type-specific data, so a failure after this line
            // leaves the target with the new route but without segments, attributes or altitudes.
            target.setRoute(parser.getRoutePolylineFromResult(result));

            if (target instanceof Travelled) {
                ((Travelled) target).setPathSegments(parser.getRouteSegments(result));
            }

            if (target instanceof ConnectionSection) {
                ((ConnectionSection) target).updateAttributes(parser.getRouteAttributes(parser.getGisRoute(result)));
                // The messages are appended to the section's existing list rather than replacing
                // it.
                List<Message> routeMessages = parser.getRouteMessages(result);
                ((ConnectionSection) target).messages.addAll(routeMessages);
                // altitudes default to -1 when the route or the value is missing
                HCIGisRoute minRoute = parser.getGisRoute(result);
                int minAlt = minRoute != null && minRoute.getMinAlt() != null ? minRoute.getMinAlt().intValue() : -1;
                HCIGisRoute maxRoute = parser.getGisRoute(result);
                int maxAlt = maxRoute != null && maxRoute.getMaxAlt() != null ? maxRoute.getMaxAlt().intValue() : -1;
                HCIGisRoute posRoute = parser.getGisRoute(result);
                int posAlt = posRoute != null && posRoute.getPosAlt() != null ? posRoute.getPosAlt().intValue() : -1;
                HCIGisRoute negRoute = parser.getGisRoute(result);
                int negAlt = negRoute != null && negRoute.getNegAlt() != null ? negRoute.getNegAlt().intValue() : -1;
                ((ConnectionSection) target).setAltitudes(minAlt, maxAlt, posAlt, negAlt);
            }

        } catch (NetworkException e) {
            // A NetworkException is reported as CANCELLED; every other throwable, runtime errors
            // included, falls through to CGI_FAIL.
            error = RequestStatus.ErrorCode.CANCELLED;
            return false;
        } catch (Throwable e) {
            error = RequestStatus.ErrorCode.CGI_FAIL;
            return false;
        }

        return true;
    }


    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Without a callback the outcome of the load is dropped.
        if (callback == null) return;

        if (result) {
            callback.onLoadingComplete();
        } else if (error != null) {
            // The reported status carries only the error code; its second argument is null.
            callback.onLoadingError(new RequestStatus(error, null));
        } else {
            callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.CGI_FAIL, null));
        }
    }
}
