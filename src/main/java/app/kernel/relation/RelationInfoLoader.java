package app.kernel.relation;

import android.app.Activity;

import app.conn.search.ConnectionRequestParams;
import app.connection.section.ConnectionImpl;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.history.PlaceEntry;
import app.history.PlaceHistoryEntry;
import app.history.SearchOptionsFactory;
import app.kernel.ContextBoundTask;
import app.kernel.RequestCallback;
import app.kernel.RequestParams;
import app.kernel.RequestStatus;
import app.kernel.RequestStatus.ErrorCode;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads the connection of a route of the relation history: a trip search on the HCI server from
 * the route's start to its target at its time; the first connection found is kept in the route's
 * entry (PlaceHistoryEntry.connection). Only connection searches have one; other searches get an
 * empty result. The callback hears on the UI thread: onFinish when the connection is kept,
 * onResult with the status of a failure, onStart when the load was cancelled.
 */
public class RelationInfoLoader {
    public final Activity activity;
    public final Executor executor = Executors.newSingleThreadExecutor();

    public RelationInfoLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadConnection(RequestParams reference, RequestCallback callback) {
        executor.execute(new LoadTask(reference, callback));
    }

    public class LoadTask extends ContextBoundTask {
        public final RequestParams reference;
        public final RequestCallback callback;

        public LoadTask(RequestParams reference, RequestCallback callback) {
            super(activity);
            this.reference = reference;
            this.callback = callback;
        }

        @Override
        public Object doInBackground() throws Exception {
            if (!(reference instanceof ConnectionRequestParams)) {
                return new RequestStatus(ErrorCode.RESPONSE_EMPTY, "");
            }
            HCIRequest request = RequestFactory.createRequestWithOptions(context).buildSearchRequest((ConnectionRequestParams) reference, null);
            HCIResult result = new HciCommunicator(context).send(taskHandle, request);
            HCIServiceResultFrame frame = result.getSvcResL().get(0);
            if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
                return AboDatabase.toResponseError(result, frame.getErr());
            }
            HCIServiceResult_TripSearch tripSearch = (HCIServiceResult_TripSearch) frame.getRes();
            if (tripSearch.getOutConL().isEmpty()) {
                return new RequestStatus(ErrorCode.RESPONSE_EMPTY, "");
            }
            PlaceEntry entry = SearchOptionsFactory.create(reference);
            if (entry instanceof PlaceHistoryEntry) {
                ((PlaceHistoryEntry) entry).connection = new ConnectionImpl(tripSearch, 0);
            }
            return null;
        }

        @Override
        public void onResult(Object result) {
            if (result instanceof RequestStatus) {
                callback.onResult((RequestStatus) result);
            } else {
                callback.onFinish();
            }
        }

        @Override
        public void onError(Exception exception) {
            callback.onResult(new RequestStatus(ErrorCode.UNKNOWN, exception.getMessage()));
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            callback.onStart();
        }
    }
}
