/*
 * Observes request status changes and toasts the matching status message on the details fragment;
 * a null status shows nothing.
 */
package app.cache.details;

import app.coroutine.util.CoroutineUtils;
import app.kernel.RequestStatus;

public final class ResultMessageObserver implements androidx.lifecycle.Observer {
    public final ConnectionDetailsFragment screen;

    @Override
    public final void onChanged(Object value) {
        // The raw Observer hands in Object, so any value that is not a RequestStatus makes this
        // cast throw.
        RequestStatus status = (RequestStatus) value;
        if (status != null) {
            CoroutineUtils.showToast(this.screen.getContext(), CoroutineUtils.getStatusMessage(this.screen.getContext(), status));
        }
    }

    public ResultMessageObserver(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }
}
