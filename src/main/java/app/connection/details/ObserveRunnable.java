package app.connection.details;

import androidx.lifecycle.LiveData;

/**
 * Retains initial reference to the connection search result {@link LiveData}.
 * When run, it observes the results and mirrors them into the {@link ConnectionViewModel}.
 */
public final class ObserveRunnable implements Runnable {

    /**
     * Both references are fixed at construction. Each call of run() creates a new
     * ConnectionResultObserver for viewModel.
     */
    public final ConnectionViewModel viewModel;
    public final LiveData liveData;

    public ObserveRunnable(ConnectionViewModel viewModel, LiveData liveData) {

        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public final void run() {
        liveData.observeForever(new ConnectionResultObserver(viewModel));
    }
}
