package de.talnolor.positioning;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.AppUtils;

/**
 * Hands out the device position: {@link #requestLocation} runs a search per request (one position,
 * or positions at the request's interval, with its timeout) until it is done or cancelled;
 * {@link #getLastLocation} answers with the last known position. Subclasses find positions through
 * a platform API.
 */
public abstract class LocationService {

    /** Receives the last known position, or null if there is none. */
    public interface LastLocationCallback {
        void set(GeoPositioning position);
    }

    /** A last-location lookup that hands its result on unless it was cancelled before. */
    public abstract static class CancellableLastLocationCallback extends CancelableTask implements LastLocationCallback {
        public final LastLocationCallback callback;

        public CancellableLastLocationCallback(LastLocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void set(GeoPositioning position) {
            if (!isCanceled()) {
                callback.set(position);
            }
        }
    }

    /** The running search of one request. */
    public abstract class LocationServiceSearch {
        public final LocationServiceRequest request;
        private boolean finished;

        public LocationServiceSearch(LocationServiceRequest request) {
            this.request = request;
        }

        public abstract void start();

        public abstract void cancel();

        /**
         * Hands a position to the request's listener. A single-position request is done then;
         * returns whether the position was taken.
         */
        public boolean notifyFound(GeoPositioning position) {
            synchronized (this) {
                if (finished) {
                    return false;
                }
                if (request.getInterval() <= 0) {
                    finished = true;
                }
            }
            if (request.getInterval() <= 0) {
                end(this);
            }
            runOnMain(() -> request.listener.onLocationFound(position));
            return true;
        }

        public void notifyError(ILocationServiceListener.ErrorType error) {
            synchronized (this) {
                if (finished) {
                    return;
                }
                finished = true;
            }
            end(this);
            runOnMain(() -> request.listener.onError(error));
        }

        /** Positions can't be had for now: no provider enabled, or none delivering. */
        public void notifyUnavailable(boolean noProvider) {
            ILocationServiceListener.ErrorType error = noProvider ? ILocationServiceListener.ErrorType.ERR_NO_PROVIDER
                    : ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE;
            if (request.getInterval() > 0) {
                synchronized (this) {
                    if (finished) {
                        return;
                    }
                }
                runOnMain(() -> request.listener.onError(error));
                return;
            }
            notifyError(error);
        }

        /** Positions can be had again; the search goes on. */
        public void notifyAvailable() {
        }

        void notifyTimeout() {
            synchronized (this) {
                if (finished) {
                    return;
                }
                finished = true;
            }
            end(this);
            request.listener.onTimeout();
        }
    }

    public final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationServiceRequest, LocationServiceSearch> searches = new HashMap<>();
    private final Map<Integer, LocationServiceRequest> bindings = new HashMap<>();
    private int nextBindingId = 1;

    public LocationService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public abstract boolean isConnected();

    public abstract LocationServiceSearch search(LocationServiceRequest request);

    public abstract CancellableLastLocationCallback createLastLocationCallback(LastLocationCallback callback);

    public boolean isLocationServiceEnabled() {
        return AppUtils.isLocationEnabled(context);
    }

    public boolean isLocationPermissionGranted() {
        return AppUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || AppUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** Starts a search for the request, replacing one it already runs. */
    public void requestLocation(LocationServiceRequest request) {
        cancelRequest(request);
        if (!isLocationPermissionGranted()) {
            runOnMain(() -> request.listener.onError(ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE));
            return;
        }
        LocationServiceSearch search = search(request);
        synchronized (searches) {
            searches.put(request, search);
        }
        if (request.getTimeout() > 0) {
            handler.postDelayed(search::notifyTimeout, request, request.getTimeout());
        }
        search.start();
    }

    public void cancelRequest(LocationServiceRequest request) {
        LocationServiceSearch search;
        synchronized (searches) {
            search = searches.remove(request);
        }
        if (search != null) {
            handler.removeCallbacksAndMessages(request);
            search.cancel();
        }
    }

    private void end(LocationServiceSearch search) {
        synchronized (searches) {
            if (searches.get(search.request) != search) {
                return;
            }
            searches.remove(search.request);
        }
        handler.removeCallbacksAndMessages(search.request);
        search.cancel();
    }

    /** Looks up the last known position; the returned task cancels the answer. */
    public CancelableTask getLastLocation(LastLocationCallback callback) {
        CancellableLastLocationCallback task = createLastLocationCallback(callback);
        handler.post(task);
        return task;
    }

    /**
     * Keeps positions coming (so the last known position stays fresh) until the returned binding
     * is released.
     */
    public int bind() {
        LocationServiceRequest request = new LocationServiceRequest(new ILocationServiceListener() {
            @Override
            public void onLocationFound(GeoPositioning position) {
            }

            @Override
            public void onError(ErrorType error) {
            }

            @Override
            public void onTimeout() {
            }
        }).setInterval(10000);
        int id;
        synchronized (bindings) {
            id = nextBindingId++;
            bindings.put(id, request);
        }
        requestLocation(request);
        return id;
    }

    public void release(int bindingId) {
        LocationServiceRequest request;
        synchronized (bindings) {
            request = bindings.remove(bindingId);
        }
        if (request != null) {
            cancelRequest(request);
        }
    }
}
