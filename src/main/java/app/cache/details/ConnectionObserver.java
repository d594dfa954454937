/*
 * LiveData observer for the connection request screen: on any change, whatever the value, it
 * refreshes the request, releases the request actions and clears the status with null.
 */
package app.cache.details;

public final class ConnectionObserver implements androidx.lifecycle.Observer {
    public final ConnectionRequestScreen presenter;

    public ConnectionObserver(ConnectionRequestScreen plannerFragment) {
        this.presenter = plannerFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ConnectionRequestScreen plannerFragment = this.presenter;
        // The emitted object is ignored, so only the notification itself matters.
        plannerFragment.request.refresh();
        plannerFragment.requestActions.release();
        plannerFragment.applyStatus(null);
    }
}
