package app.map.overlay2;

import android.content.Context;

import app.data.push.DataLoader;
import app.data.push.FareInfo;
import app.kernel.RequestStatus;
import app.net.DefaultTaskFactory;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.util.Vector;

/**
 * Loads the data of all given loaders and blocks until each of them has reported back.
 * Afterwards the LoadDataCallback is notified if it's available.
 */
public class DataLoadingTask implements LoadDataCallback, Runnable {
    public Context context;
    public final Object lock;
    public Vector<DataLoader> routes;
    public int completedCount;
    public int totalCount;
    public LoadDataCallback callback;

    /**
     *
     * @param context   Use to get a TaskFactory
     * @param routes    the data loaders to load
     * @param callback  This Callback will be called on complete
     */
    public DataLoadingTask(Context context, Vector<DataLoader> routes, LoadDataCallback callback) {
        this.context = context;
        this.routes = routes;
        this.callback = callback;
        this.lock = new Object();
    }

    @Override
    public void onLoadingComplete() {
        // Errors and successes both count as completion, so a failing loader still lets the wait
        // end.
        synchronized (this.lock) {
            completedCount++;
            if (completedCount == totalCount) {
                this.lock.notify();
            }
        }
    }

    @Override
    public void onLoadingError(RequestStatus requestStatus) {
        onLoadingComplete();
    }

    @Override
    public void run() {
        // With no loaders the callback fires at once without waiting.
        if (routes == null || routes.size()==0) {
            if (callback != null) {
                callback.onLoadingComplete();
            }
            return;
        }

        totalCount = routes.size();
        for (DataLoader route : routes) {
            FareInfo fareInfo = route.getRoute();
            // Loaders that are already loaded and have no valid route count as done and are not
            // loaded again.
            if (route.isLoaded() && (fareInfo == null || !fareInfo.isValid())) {
                synchronized (this.lock) {
                    completedCount++;
                }
                continue;
            }
            route.loadData(DefaultTaskFactory.getInstance(this.context), this);
        }
        // Waits only while loaders are pending; the callback below runs whether the wait ends by
        // notify or by interrupt.
        synchronized (this.lock) {
            try {
                while (completedCount < totalCount) {
                    this.lock.wait();
                }
            } catch (InterruptedException i) {

            }
        }
        if (this.callback != null) {
            this.callback.onLoadingComplete();
        }
    }

}
