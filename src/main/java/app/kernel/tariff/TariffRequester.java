package app.kernel.tariff;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.connection.section.ConnectionImpl;
import app.data.push.Tariff;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.kernel.ContextBoundTask;
import app.kernel.RequestStatus;
import app.kernel.RequestStatus.ErrorCode;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Searches the fares between two stops on the HCI server: a trip search from the search's start to
 * its target at its time (now when it has none) that asks for the tariff; the tariff of the first
 * connection that carries one is the result. The listener hears on the UI thread.
 */
public class TariffRequester {
    public final Context context;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public TariffRequestListener listener;

    public TariffRequester(Context context) {
        this.context = context;
    }

    public void setListener(TariffRequestListener listener) {
        this.listener = listener;
    }

    /** One tariff search; run it on {@link #executor}. */
    public class SearchTask extends ContextBoundTask {
        public final EvvoBexRequestParams params;

        public SearchTask(EvvoBexRequestParams params) {
            super(TariffRequester.this.context);
            this.params = params;
        }

        @Override
        public Object doInBackground() throws Exception {
            ConnectionRequestParams request = new ConnectionRequestParams(params.startLocation, params.targetLocation, params.date);
            HCIRequest hciRequest = RequestFactory.createRequestWithOptions(context).buildSearchRequest(request, null);
            // The connection search asks for tariffs only with a tariff request source; a tariff
            // search always asks.
            HCIServiceRequest_TripSearch tripSearchRequest = (HCIServiceRequest_TripSearch) hciRequest.getSvcReqL().get(0).getReq();
            tripSearchRequest.setGetTariff(true);
            HCIResult result = new HciCommunicator(context).send(taskHandle, hciRequest);
            HCIServiceResultFrame frame = result.getSvcResL().get(0);
            if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
                return AboDatabase.toResponseError(result, frame.getErr());
            }
            HCIServiceResult_TripSearch tripSearch = (HCIServiceResult_TripSearch) frame.getRes();
            for (int i = 0; i < tripSearch.getOutConL().size(); i++) {
                Tariff tariff = new ConnectionImpl(tripSearch, i).getTariff();
                if (tariff != null) {
                    return tariff;
                }
            }
            return new RequestStatus(ErrorCode.RESPONSE_EMPTY, "");
        }

        @Override
        public void onPreExecute() {
            listener.onRequestStart();
        }

        @Override
        public void onResult(Object result) {
            if (result instanceof RequestStatus) {
                listener.onError((RequestStatus) result);
            } else {
                listener.onTariffLoaded((Tariff) result);
            }
        }

        @Override
        public void onError(Exception exception) {
            listener.onError(new RequestStatus(ErrorCode.UNKNOWN, exception.getMessage()));
        }

        @Override
        public void onCancelled() {
            listener.onRequestCancel();
        }
    }
}
