package app.cache.details;

import de.talnolor.app.MainConfig;

import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.kernel.RequestStatus;

public final class ConnectionLoadRunnable implements Runnable {

    public final ConnectionGroupNavigator host;
    public final ConnectionRequestParams requestParams;

    @Override
    public final void run() {
        ConnectionGroupNavigator host = this.host;
        ConnectionRequestParams params = this.requestParams;
        int mode = MainConfig.instance.getSearchMethod();
        // Search method 2 defers to the grouped list update until the host is ready. Other methods
        // load directly here.
        if (mode == 2) {
            host.runWhenReady(new ConnectionListUpdateRunnable(host, params));
        } else {
            host.requestParams = params;
            host.clearResults();
            host.prepareSearch();
            host.showResult(params);
            if (host.getRequestHolder() != null) {
                // On error, the status message is toasted and the loading indicator is left as is.
                // Otherwise the indicator hides and searchService is cancelled. Without a request
                // holder, neither happens. The cancel drops only a search that waits to start; the one just
                // started runs on and shows its results.
                RequestStatus status2 = host.getRequestHolder().getStatus(true);
                if (status2.hasError()) {
                    CharSequence message = CoroutineUtils.getStatusMessage(host.getContext(), status2);
                    CoroutineUtils.showToast(host.getContext(), message);
                } else {
                    host.hideLoadingIndicator();
                    host.searchService.cancel();
                }
            }


        }
    }

    public ConnectionLoadRunnable(ConnectionGroupNavigator host, ConnectionRequestParams requestParams) {
        this.host = host;
        this.requestParams = requestParams;
    }
}
