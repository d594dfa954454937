/*
 * Runs a one-shot current-location fetch and hands the outcome to UI-thread runnables. run asks
 * the location service for its last location; the listener attached to request reacts to errors,
 * timeouts and found positions. It sends blocking reverse lookups to BackgroundExecutor and posts
 * dialogs and results back through AppUtils.runOnUiThread. The cancelled flag is shared with
 * several of those runnables, which check it before acting, and cancel() stops whichever request
 * is currently stored in request.
 */
package app.display;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.location.proxy.LocationSetter;
import app.permission.PermissionRequestHost;
import app.permission.RationaleHandler;

import base.core.location.lookup.ReverseLookupService;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.AppUtils;

public class LocationFetcher implements Runnable {
    public ProgressDialog progressDialog;
    /**
     * Set by cancel(); read by the listener's timeout handling and by posted runnables to skip
     * further work.
     */
    public boolean cancelled = false;
    public boolean permissionGranted = true;
    /**
     * Read by PermissionErrorRunnable; when false the permission alert is not shown.
     */
    public boolean showPermissionError = true;
    public boolean requested = false;
    public final Activity activity;
    public final PermissionRequestHost messages;
    public final RationaleHandler retryHandler;
    public final LocationSetter resultCallback;
    public final int timeout;
    public final LocationService locationService;
    /**
     * Replaced by onTimeout on its retry, so it refers to the latest request for cancel() to stop.
     */
    public LocationServiceRequest request;

    public LocationFetcher(Activity activity, PermissionRequestHost messages,
                           RationaleHandler retryHandler, LocationSetter resultCallback,
                           int timeout) {
        this.activity = activity;
        this.messages = messages;
        this.retryHandler = retryHandler;
        this.resultCallback = resultCallback;
        this.timeout = timeout;
        // The factory result may be null; run and cancel check for that before using the service.
        locationService = LocationServiceFactory.getLocationService(activity);
        request = new LocationServiceRequest(new LocationServiceListener());
    }

    public void cancel() {
        // The flag is set first so that runnables already queued see the cancellation when they
        // run.
        cancelled = true;
        dismissProgress();
        if (locationService != null) {
            locationService.cancelRequest(request);
        }
    }

    /**
     * Blocks while the lookup asks the location search; the callers run this from background
     * tasks.
     */
    public final Location resolveLocation(Context context, GeoPositioning positioning) {
        ReverseLookupService r = new ReverseLookupService(context);
        GeoPoint point = positioning.getPoint();
        return r.lookup(point, 98);
    }

    public final void showError() {
        AppUtils.runOnUiThread(new NullLocationRunnable(this));
    }

    /**
     * Hides the progress dialog on the UI thread.
     */
    public final void dismissProgress() {
        AppUtils.runOnUiThread(new DismissProgressRunnable(this));
    }

    @Override
    public void run() {
        // Without a service, the error notice and a location error task are both posted; otherwise
        // the last known location goes to LastLocationListener.
        if (locationService == null) {
            showError();
            AppUtils.runOnUiThread(new ShowLocationErrorTask(this));
        } else {
            locationService.getLastLocation(new LastLocationListener(this));
        }
    }

    public class LocationServiceListener implements ILocationServiceListener {
        /**
         * Shared by onError and onTimeout, so the fetch gets at most one retry in total across
         * both paths; the retry request reuses this listener, which keeps the flag.
         */
        public boolean retried = false;
        /** The enclosing fetcher, for the background tasks */
        final LocationFetcher fetcher = LocationFetcher.this;

        @Override
        public void onError(ILocationServiceListener.ErrorType errortype) {
            // Only a first no-service error is retried, on the background executor; any other
            // error, or a second one, ends with the progress dismissed and error dialogs posted.
            if (!retried && errortype == ILocationServiceListener.ErrorType.ERR_NO_SERVICE) {
                retried = true;
                BackgroundExecutor.EXECUTOR.execute(new LocationRequestTask(this));
                return;
            }
            dismissProgress();
            showError();
            AppUtils.runOnUiThread(new LocationErrorRunnable(LocationFetcher.this));
        }

        @Override
        public void onLocationFound(GeoPositioning positioning) {
            // Handed to the background executor because LocationFoundRunnable performs the
            // blocking reverse lookup.
            BackgroundExecutor.EXECUTOR.execute(new LocationFoundRunnable(this, positioning));
        }

        @Override
        public void onTimeout() {
            // After cancel() the progress is already dismissed, so a late timeout does nothing.
            if (cancelled) {
                return;
            }
            // Retry once with a longer timeout before giving up.
            if (retried) {
                dismissProgress();
                showError();
                AppUtils.runOnUiThread(new TimeoutErrorRunnable(LocationFetcher.this));
            } else {
                retried = true;
                // The timeout is in milliseconds: 20000 is 20 seconds.
                LocationServiceRequest listener = new LocationServiceRequest(this).setTimeout(20000L);
                // The old request is cancelled and the field replaced before requesting, so a
                // later cancel() stops the retry rather than the expired request.
                if (request != null) {
                    locationService.cancelRequest(request);
                }
                request = listener;
                locationService.requestLocation(listener);
            }
        }
    }
}
