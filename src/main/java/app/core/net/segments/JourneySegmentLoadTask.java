package app.core.net.segments;

import android.content.Context;

import app.data.push.AbstractKey;
import app.data.push.Connection;
import app.data.push.DataLoader;
import app.data.push.FareInfo;
import app.data.push.Journey;
import app.data.push.StopList;
import app.hci.options.HciCommunicator;
import app.hci.options.HciLoadTask;
import app.hci.options.RequestFactory;
import app.hci.request.JourneyDetailsRequestBuilder;
import app.kernel.RequestStatus;
import app.net.PushManager;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails;

/**
 * Loads the route geometry of a journey section of a connection (SegmentLoadTask does it for the
 * walk and transfer legs): the journey's details are asked for with their polyline, and the route
 * they bring is set on the section. The target must be a Journey; the offline check and the
 * callback are HciLoadTask's.
 */
public class JourneySegmentLoadTask extends HciLoadTask {
    public final Connection connection;
    public final int elementIndex;
    public final DataLoader target;

    public JourneySegmentLoadTask(Context context, Connection connection, int elementIndex, DataLoader target, LoadDataCallback callback) {
        super(context, (Journey) target, callback);
        this.connection = connection;
        this.elementIndex = elementIndex;
        this.target = target;
    }

    @Override
    public Boolean doInBackground(Void... unused) {
        AbstractKey handle = source.getHandle();
        if (error != null || handle == null) {
            return false;
        }
        try {
            JourneyDetailsRequestBuilder builder = RequestFactory.createJourneyDetailsRequestBuilder(context);
            HCIRequest request = builder.buildJourneyDetails(handle);
            ((HCIServiceRequest_JourneyDetails) request.getSvcReqL().get(0).getReq()).setGetPolyline(true);
            HCIResult result = new HciCommunicator(context).executeRequest(PushManager.createSession(context), request);
            StopList details = result != null ? builder.detailsConfig.getJourneyDetails(result) : null;
            FareInfo route = details != null ? details.getRoute() : null;
            if (route == null) {
                error = new RequestStatus(RequestStatus.ErrorCode.CGI_FAIL, null);
                return false;
            }
            target.setRoute(route);
            return true;
        } catch (Throwable t) {
            // Any failure, from building the request to reading its result, is the server's.
            error = new RequestStatus(RequestStatus.ErrorCode.CGI_FAIL, null, t.getLocalizedMessage());
            return false;
        }
    }
}
