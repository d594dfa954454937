package app.stationtable.request;

import android.content.Context;

import app.data.push.Trip;
import app.display.BackgroundExecutor;
import app.kernel.RequestCallback;
import app.kernel.RequestStatus;

import de.talnolor.data.request.CancelableTask;

import java.util.List;
import java.util.Vector;

/**
 * Station board search session: runs the tasks of its subclass for one config and hands the
 * outcome to the registered callbacks.
 */
public abstract class SearchService {
    public final Context context;
    public WellaLinConfig config;
    public Trip results;
    public final List<RequestCallback> callbacks = new Vector<>();
    public final List<StateCheck> stateChecks = new Vector<>();
    public CancelableTask task;

    public SearchService(Context context, WellaLinConfig config) {
        this.context = context;
        this.config = config;
    }

    public abstract RequestStatus getStatus();

    public abstract CancelableTask createTask(boolean append);

    public abstract boolean supportsOffline();

    /**
     * @return whether a search may start; a service that can't reach its data reports why itself
     */
    public boolean checkConnection() {
        return true;
    }

    public synchronized void listen(RequestCallback callback) {
        callbacks.add(callback);
    }

    public void addStateCheck(StateCheck check) {
        stateChecks.add(check);
    }

    /**
     * Starts a new search for the config; a search still running is cancelled first.
     */
    public void start() {
        runTask(false);
    }

    /**
     * Starts a task that appends to the current results; a search still running is cancelled first.
     */
    public void loadMore() {
        runTask(true);
    }

    public final void runTask(boolean append) {
        if (!checkConnection()) {
            return;
        }
        cancel();
        CancelableTask newTask = createTask(append);
        task = newTask;
        BackgroundExecutor.EXECUTOR.execute(newTask);
    }

    public void stop() {
        cancel();
    }

    public void cancel() {
        CancelableTask running = task;
        task = null;
        if (running != null) {
            running.cancel();
        }
    }

    /**
     * Hands the current results to the callbacks: station board listeners get them, others learn
     * that the search finished.
     */
    public synchronized void notifyListeners(boolean append) {
        for (RequestCallback callback : callbacks) {
            if (callback instanceof WellaLinListener && results != null) {
                ((WellaLinListener) callback).onLoaded(results);
            } else {
                callback.onFinish();
            }
        }
    }

    public final boolean isCurrent() {
        for (StateCheck check : stateChecks) {
            if (!check.isCurrent()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the outcome of one task; it is dropped when the service is no longer the current
     * one.
     */
    public class ResultHandler implements RequestCallback {
        public final boolean append;

        public ResultHandler(boolean append) {
            this.append = append;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResult(RequestStatus status) {
            if (!isCurrent()) {
                return;
            }
            synchronized (SearchService.this) {
                for (RequestCallback callback : callbacks) {
                    callback.onResult(status);
                }
            }
        }

        @Override
        public void onFinish() {
            if (isCurrent()) {
                notifyListeners(append);
            }
        }

        /**
         * The callbacks learn of a cancelled search through onStart.
         */
        public void onCancelled() {
            if (!isCurrent()) {
                return;
            }
            synchronized (SearchService.this) {
                for (RequestCallback callback : callbacks) {
                    callback.onStart();
                }
            }
        }
    }

    /**
     * Tells whether the service still stands for the active search, see ModeSwitchService.
     */
    public abstract static class StateCheck {
        public abstract boolean isCurrent();
    }
}
