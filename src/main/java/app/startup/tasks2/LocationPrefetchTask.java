package app.startup.tasks2;

import android.os.Handler;
import android.os.Looper;

import app.display.BackgroundExecutor;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import app.kernel.ListenerRegistry;
import app.kernel.RequestStatus;
import app.location.request.LocationListener;
import app.location.request.LocationRepositoryFactory;
import app.location.request.LocationRequestParams;
import app.location.request.LocationSearchService;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;
import app.storage.KeyValueStore;

import de.talnolor.data.Location;

import java.util.List;

/**
 * Inserts initial location entries once
 * - on first start, when configured
 * - after update, when configured
 * - or, if failed with last fetch attempt
 */
public class LocationPrefetchTask extends StartupTask {

    public final KeyValueStore settings;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final boolean shouldInsertLocations;
    public final boolean insertLocationsFromSearch;
    public final boolean initialLocationsFailed;
    public final LocationLoadListener loadListener = new LocationLoadListener();

    public AlertDialog progressDialog;

    /**
     * Set on the main thread when the search ends. Its results come as asynchronous messages, which pass a sync
     * barrier that holds back the dialog's message, so the search may end before the dialog is shown.
     */
    public boolean searchEnded;

    public LocationPrefetchTask(FollowUpHandler followUpHandler, boolean firstStart, boolean versionChanged) {
        super(TaskPriority.LOCATION_PREFETCH, null);

        this.settings = PushManager.getSharedStorage("initial_locations");
        // parseBoolean yields false for null or any value other than "true", so an unset flag
        // counts as not failed.
        this.initialLocationsFailed = Boolean.parseBoolean(settings.get("initial_locations_failed"));
        // Insert on first start or after a version change when configured, and always retry after
        // a failed attempt.
        this.shouldInsertLocations =
                ((firstStart && TalnolorConfig.instance.getBoolean("HISTORY_INSERT_LOCATIONS_FIRST_START", false))
                        || (versionChanged && TalnolorConfig.instance.getBoolean("HISTORY_INSERT_LOCATIONS_UPDATE", false))
                        || initialLocationsFailed);

        // Defaults to true, so locations come from a search unless configured otherwise.
        this.insertLocationsFromSearch = TalnolorConfig.instance.getBoolean("HISTORY_INSERT_LOCATIONS_LOC_SEARCH", true);
    }

    @Override
    public void run() {
        AppCompatActivity activity = getActivity();
        if (shouldInsertLocations && activity != null) {

            // The progress dialog is posted to the main thread before the search starts.
            mainHandler.post(new HistoryUpdateDialogRunnable(this, activity));

            LocationRequestParams requestParams = new LocationRequestParams();
            LocationSearchService service = new LocationSearchService(LocationRepositoryFactory.createStub(activity), requestParams);

            if (!insertLocationsFromSearch) {
                // insert locations from a hard-coded default locations file
                service.onStoreAction(ListenerRegistry.StoreMode.LOAD, "history_default_locations.json");
            }

            service.setListener(loadListener);
            service.search();

        } else {
            // With no activity the flag becomes "true" so a later start retries; with an activity
            // and nothing to insert, it is written "false".
            settings.putString("initial_locations_failed", String.valueOf(activity == null || initialLocationsFailed));
            execute();
        }
    }

    /**
     * Every callback ends by dismissing the progress dialog, so the dialog is closed however the
     * search ends.
     */
    public class LocationLoadListener implements LocationListener {
        /** The task this listener reports to (InitialLocationsRunnable clears its failure flag). */
        public final LocationPrefetchTask prefetch = LocationPrefetchTask.this;

        @Override
        public void onStart() {
            dismissProgress();
        }

        @Override
        public void onLocations(List<Location> locations) {
            InitialLocationsRunnable runnable = new InitialLocationsRunnable(this, locations);
            // Received locations are handled on the background executor, not on the calling
            // thread.
            BackgroundExecutor.EXECUTOR.execute(runnable);
        }

        @Override
        public void onResult(RequestStatus status) {
            if (insertLocationsFromSearch) {
                settings.putString("initial_locations_failed",
                        String.valueOf(Boolean.TRUE.equals(true)));
            }
            dismissProgress();
        }

        @Override
        public void onFinish() {
            dismissProgress();
        }

        /**
         * Notes that the search ended; the dialog is dismissed once one has been assigned to progressDialog.
         */
        public final void dismissProgress() {
            searchEnded = true;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
