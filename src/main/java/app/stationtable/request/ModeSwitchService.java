package app.stationtable.request;

import app.kernel.RequestStatus;

import de.talnolor.data.request.CancelableTask;

/**
 * Search service bundling two sub-services of which only one is active at a time; calls are forwarded to the active
 * one.
 */
public class ModeSwitchService extends SearchService {
    public final SearchService primary;
    public final SearchService secondary;
    public SearchService active;

    public ModeSwitchService(SearchService primary, SearchService secondary) {
        // Has no context of its own and starts with the primary's config.
        super(null, primary.config);
        this.primary = primary;
        this.secondary = secondary;
        active = primary;

        // Each sub-service is given a check that reports whether it is still the active one.
        primary.addStateCheck(new ActiveCheck(primary));
        secondary.addStateCheck(new ActiveCheck(secondary));
    }

    @Override
    public void cancel() {
        active.cancel();
    }

    @Override
    public RequestStatus getStatus() {
        return active.getStatus();
    }

    @Override
    public CancelableTask createTask(boolean append) {
        throw new UnsupportedOperationException("Search jobs must be created by sub-services.");
    }

    @Override
    public boolean supportsOffline() {
        // Offline support follows which sub-service is active, not the sub-services' own answers.
        return active == secondary;
    }

    @Override
    public void start() {
        active.start();
    }

    @Override
    public void stop() {
        active.stop();
    }

    /**
     * @param isSecondary whether the secondary sub-service should become the active one
     * @return the status of the target service
     */
    public synchronized RequestStatus switchMode(boolean isSecondary) {
        SearchService newMode = isSecondary ? secondary : primary;
        RequestStatus status = newMode.getStatus();

        // isSecondary == supportsOffline() means the requested service is already active, so
        // nothing is cancelled. A target whose status has an error is not switched to. Its status
        // is returned in every case.
        if (status.hasError() || isSecondary == supportsOffline()) {
            return status;
        }

        // The old active service is cancelled before active changes.
        active.cancel();
        active = isSecondary ? secondary : primary;
        return status;
    }

    /**
     * Checks whether the given sub-service is still the active one.
     */
    public class ActiveCheck
            extends StateCheck {

        public final SearchService service;

        public ActiveCheck(SearchService s) {
            super();
            service = s;
        }

        @Override
        public boolean isCurrent() {
            return service == active;
        }
    }
}
