package app.data.push;

import app.net.AsyncTaskFactory;
import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * Loads its data through loadData and carries a settable FareInfo.
 */
public interface DataLoader {
    public boolean isLoaded();

    public void loadData(AsyncTaskFactory callback, LoadDataCallback remoteError);

    public void setRoute(FareInfo store);

    public FareInfo getRoute();
}
