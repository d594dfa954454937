package app.kernel.tariff;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.ConnectionSearchService;
import app.data.push.Connection;
import app.data.push.Tariff;
import app.kernel.ContextBoundTask;
import app.kernel.RequestStatus;
import app.kernel.RequestStatus.ErrorCode;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Searches the fares between two stops on the HCI server: the connection search's trip search from
 * the search's start to its target at its time (now when it has none), with the tariff request the
 * app's settings give; the tariff of the first connection that carries one is the result. The
 * listener hears on the UI thread.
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
            Object found = new ConnectionSearchService(context, request).new TripSearchTask(null, null).doInBackground();
            if (found instanceof RequestStatus) {
                return found;
            }
            for (Connection connection : ((ConnectionSearchService.TripSearchResult) found).connections) {
                if (connection.getTariff() != null) {
                    return connection.getTariff();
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
