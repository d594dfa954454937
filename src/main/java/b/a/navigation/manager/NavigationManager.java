/*
 * Base class that holds the connection being navigated and drives its lifecycle. loadConnection
 * loads unloaded or stale sections on a new thread; LoadCallback then persists the connection and
 * runs the stored callback on the UI thread. startNavigation, resume and stop update the state
 * flags and notify listeners on the UI thread. Subclass hooks must set startCallbackCalled or
 * stopCallbackCalled, or a NavigationException follows. resume and ProgressNotifier cast the
 * instance to NavigationAlarmManager.
 */
package b.a.navigation.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import app.navigation.ActivityResultHost;
import app.data.push.Connection;
import app.kernel.RequestStatus;
import app.conn.search.ConnectionRequestParams;
import app.display.BackgroundExecutor;
import app.navigation2.AboSubscribeTask;
import app.navigation2.ForceRefreshTask;
import app.navigation2.NavigationAlarmManager;
import app.core.navigation.plugin.NavigationPlugin;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NavigationManager {

    public Connection connection;
    public ConnectionRequestParams requestParams;

    /**
     * Set by LoadCallback after a successful load; startNavigation throws until it is true.
     */
    public boolean loaded = false;

    /**
     * Keeps a second loadConnection from starting while a load runs; both the success and the
     * error path clear it.
     */
    public boolean loading = false;

    /**
     * Set together with started on a successful start, and both are cleared by stop.
     */
    public boolean navigating = false;

    public boolean started = false;

    /**
     * resume acts only while this is set.
     */
    public boolean paused = false;

    /**
     * Set by stop and cleared by startNavigation; resume does nothing while it is set.
     */
    public boolean stopping = false;

    public Context context;

    public NavigationManager(Context context, Connection conn, ConnectionRequestParams params) {
        // The application context is kept, so the manager holds no reference to the caller's
        // shorter-lived context.
        this.context = context.getApplicationContext();
        connection = conn;
        requestParams = params;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        listeners = new CopyOnWriteArrayList<>();
        synchronized (listeners) {
            listeners.clear();
        }

        phaseListeners = new ArrayList<>();
        // Only with Wear support: one NavigationPlugin is added as event listener and another as
        // phase listener, the latter unless an equal one is already present.
        if (AppUtils.isAndroidWearSupported) {
            addListener(new NavigationPlugin());
            NavigationPlugin l = new NavigationPlugin();
            if (!phaseListeners.contains(l)) {
                phaseListeners.add(l);
            }
        }
    }

    /**
     * Adding, removing and the notify loops synchronize on this list; notifiers that iterate it
     * without the lock see a snapshot, as CopyOnWriteArrayList iterators do.
     */
    public final List<NavigationListener> listeners;
    public List<NavigationStatusListener> phaseListeners;

    /**
     * Saves the connection and request params through a new app.navigation2.NavigationManager;
     * without a connection nothing is saved.
     */
    public final void persistConnection() {
        if (connection != null) {
            new app.navigation2.NavigationManager(this.context).setConnection(connection, requestParams);
        }
    }

    /**
     * A listener already present is not added again, so it receives each event once.
     */
    public final void addListener(NavigationListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public final void removeListener(NavigationListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Returns at once while a load is running. The callback is stored before the loader thread
     * starts, so the UI-thread runners that LoadCallback posts can find it.
     */
    public void loadConnection(NavigationCallback callback) {
        if (loading) {
            return;
        }
        loaded = false;
        loading = true;

        this.callback = callback;
        Thread thread = new Thread(new RouteSectionsLoader(this));
        thread.start();
    }

    public interface NavigationCallback {
        void onError(CharSequence message);

        void onUpdated();
    }

    public NavigationCallback callback;

    /**
     * Receives the outcome of the section load started by loadConnection.
     */
    public class LoadCallback implements LoadDataCallback {
        public LoadCallback() {
        }

        @Override
        public void onLoadingComplete() {
            // Success runs under the manager's monitor: persist, mark loaded, then post
            // NavigationUpdateRunner to call the callback's onUpdated.
            synchronized (NavigationManager.this) {
                NavigationManager.this.persistConnection();

                NavigationManager.this.loaded = true;
                NavigationManager.this.loading = false;

                AppUtils.runOnUiThread(new NavigationUpdateRunner(NavigationManager.this));
            }
        }

        @Override
        public void onLoadingError(RequestStatus er) {
            CharSequence errorMessage = CoroutineUtils.errorText(NavigationManager.this.context, er);
            // On error loaded stays false, so startNavigation still throws until a later load
            // succeeds.
            NavigationManager.this.loading = false;
            ErrorMessageNotifier errorMessageNotifier = new ErrorMessageNotifier(NavigationManager.this, errorMessage);
            AppUtils.runOnUiThread(errorMessageNotifier);
        }
    }

    /**
     * Each listener gets its own ProgressNotifier posted to the UI thread.
     */
    public final void notifyProgress() {
        synchronized (this.listeners) {
            for (NavigationListener listener : this.listeners) {
                ProgressNotifier runnable = new ProgressNotifier(this, listener);
                AppUtils.runOnUiThread(runnable);
            }
        }
    }

    public abstract boolean isReady();

    /**
     * Throws NotInitializedException before a successful load; a call while started or navigating
     * does nothing.
     */
    public final synchronized void startNavigation(ActivityResultHost dataStore) {
        if (!loaded) {
            throw new NavigationManager.NotInitializedException();
        }

        if (!started && !navigating) {
            stopping = false;
            boolean success = false;
            persistConnection();

            if (connection != null) {
                startCallbackCalled = false;

                // A successful onStartNavigation must set startCallbackCalled; a false result
                // needs no flag.
                success = onStartNavigation();

                if (success && !startCallbackCalled) {
                    throw new NavigationException("super.onStartNavigation() wurde nicht aufgerufen!");
                }
            }

            // Without a connection, or when the subclass refuses, phase listeners get NOT_STARTED
            // and the flags stay as they were.
            if (!success) {
                NotStartedNotifier runnable = new NotStartedNotifier(this);
                AppUtils.runOnUiThread(runnable);
                return;
            }

            started = true;
            navigating = true;

            synchronized (listeners) {
                for (NavigationListener listener : listeners) {
                    NavigationStartedNotifier runnable = new NavigationStartedNotifier(listener);
                    AppUtils.runOnUiThread(runnable);
                }
            }
        }
    }

    /**
     * Acts only when paused, not navigating and not stopping; the cast means only a
     * NavigationAlarmManager can resume.
     */
    public final synchronized void resume() {
        if (paused && !navigating && !stopping) {
            resumeCallbackCalled = false;
            NavigationAlarmManager nm = (NavigationAlarmManager) this;
            nm.activeGuard.isEnabled();
            int nextSectionIndex = nm.findCurrentSectionIndex();
            // A found section is activated, and a trip start is scheduled if the manager is not
            // ready; -1 instead posts a ForceRefreshTask to the main looper.
            if (nextSectionIndex != -1) {
                nm.sectionIndex = nextSectionIndex;
                nm.activateCurrentSection();
                if (!nm.isReady()) {
                    nm.scheduleTripStart();
                }
            } else {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new ForceRefreshTask(nm));
            }

            nm.resumeCallbackCalled = true;
            if (!resumeCallbackCalled) {
                stop(false);
                throw new NavigationException("super.onResumeNavigation() wurde nicht aufgerufen!");
            } else {
                // On resuming, paused is cleared, navigating is set and NAVIGATION_RESUMED is
                // posted for all listeners.
                navigating = true;
                paused = false;
                AppUtils.runOnUiThread(new NavigationResumedNotifier(this));
            }
        }
    }

    /**
     * onStopNavigation must set stopCallbackCalled; afterwards navigating and started are cleared
     * and stopping is set, even when nothing was running.
     */
    public final synchronized void stop(boolean clearStationAfterStop) {
        stopCallbackCalled = false;
        onStopNavigation();

        if (!stopCallbackCalled) {
            throw new NavigationManager.NavigationException("super.onStopNavigation wurde nicht aufgerufen!");
        } else {
            navigating = false;
            started = false;
            stopping = true;
            // With clearing, the stored current connection goes to an AboSubscribeTask on the
            // background executor, the store's entry and auto reminders are cleared, and this
            // manager drops its connection and params, so persistConnection then does nothing.
            if (clearStationAfterStop) {
                app.navigation2.NavigationManager
                        connectionStore = new app.navigation2.NavigationManager(this.context);
                Connection conn = connectionStore.getCurrentConnection();
                if (conn != null) {
                    AboSubscribeTask navigationWorker = new AboSubscribeTask(connectionStore, conn);
                    BackgroundExecutor.EXECUTOR.execute(navigationWorker);
                }
                connectionStore.connectionHolder.setCurrentEntry(null);
                connectionStore.clearAutoReminders();
                connection = null;
                requestParams = null;
            }

            synchronized (this.listeners) {
                AppUtils.runOnUiThread(new NavigationStoppedNotifier(this));
            }

        }
    }

    /**
     * Each listener gets its own runnable on the UI thread, capturing the event and that listener.
     */
    public final void notifyEvent(final NavigationEvent event) {
        synchronized (this.listeners) {
            for (final NavigationListener l : this.listeners) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        l.onNavigationEvent(event);
                    }
                });
            }
        }
    }

    /**
     * Must be set by onStartNavigation when it succeeds; startNavigation resets it before the
     * call.
     */
    public boolean startCallbackCalled;
    public abstract boolean onStartNavigation();

    /**
     * Reset by resume before it checks the flag.
     */
    public boolean resumeCallbackCalled;

    public boolean pauseRequested;

    /**
     * Must be set by onStopNavigation; stop resets it before the call.
     */
    public boolean stopCallbackCalled;
    public abstract void onStopNavigation();

    public abstract void updateConnection(Connection connection, ConnectionRequestParams params, ActivityResultHost dataStore);

    /**
     * Thrown when a subclass hook did not set its flag.
     */
    public static class NavigationException extends RuntimeException {
        public NavigationException(String s) {
            super(s);
        }
    }

    /**
     * Thrown by startNavigation when no load has completed.
     */
    public static class NotInitializedException extends RuntimeException {
    }
}
