package app.location.proxy;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.kernel.LocationPickListener;
import app.kernel.RequestParamsHolder;
import app.location2.LocationFinder;
import app.navigation.SettingsHolder;

import de.talnolor.data.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * Proxy that sets locations for {@link ConnectionRequestParams} depending on the given mode:
 * 100 sets the start, 200 the destination, 300 plus an index a via, 400 plus an index an
 * extra via, and 10000 toggles between start and destination.
 * <p>
 * After the locations are set, the params get written back to the used {@link RequestParamsHolder}.
 */
public class JourneyLocationProxy implements LocationProxy {

    /**
     * A listener will be notified about the mode whose location was set.
     */
    public interface ModeListener {
        void onModeChanged(int mode);
    }

    public final Context context;
    public final RequestParamsHolder<ConnectionRequestParams> state;
    public final LocationPickListener pickListener;

    /**
     * Pending current-position lookups keyed by mode; access is synchronized on the map itself.
     */
    public final Map<Integer, LocationFinder> pendingRequests;

    public int mode = 100;
    public ModeListener listener;

    public JourneyLocationProxy(Context context, RequestParamsHolder<ConnectionRequestParams> state) {
        this.context = context;
        this.state = state;
        this.pickListener = null;
        this.pendingRequests = new HashMap<>();
    }

    public JourneyLocationProxy(Context context, RequestParamsHolder<ConnectionRequestParams> state, LocationPickListener pickListener) {
        this.context = context;
        this.state = state;
        this.pickListener = pickListener;
        this.pendingRequests = new HashMap<>();
    }

    /**
     * Nulls the via slots in place and keeps the array length; does nothing unless the config flag
     * is set.
     */
    public final void clearVias(ConnectionRequestParams state) {
        if (SettingsHolder.instance.getBoolean("CONN_REQUEST_REMOVE_VIAS_ON_RP_CHANGE", false)) {
            final int maxViaSize = state.vias.length;
            for (int i = 0; i < maxViaSize; i++) {
                state.vias[i] = null;
            }
        }
    }

    @Override
    public void setLocation(Location location, int mode) {
        // A non-null location cancels and drops the lookup pending for the same mode; a null
        // location leaves it running.
        synchronized (pendingRequests) {
            final LocationFinder finder = pendingRequests.get(mode);
            if (finder != null && location != null) {
                finder.cancelRequest();
                pendingRequests.remove(mode);
            }
        }
        ConnectionRequestParams params = state.getParams();

        // the toggle mode takes the current mode and switches it for the next call
        if (mode == 10000) {
            // A toggle resolves to the mode expected next; the branches below overwrite this.mode
            // again, 200 after a start and 100 after a destination.
            mode = this.mode;
            this.mode = mode == 100 ? 200 : 100;
        }

        if (mode == 100) {
            Location old = params.startLocation;
            params.startLocation = location;

            // Vias are cleared only when the start actually changed, including to or from null.
            if ((old == null && location != null)
                    || (old != null && location == null)
                    || (old != null && !old.equals(location))) {
                clearVias(params);
            }

            params.clearJourney();
            this.mode = 200;

            if (listener != null) {
                listener.onModeChanged(100);
            }
            params.applyRequestTime(CoroutineUtils.adjustRequestTime(params.requestTime), false);
        }

        if (mode == 200) {
            Location old = params.targetLocation;
            params.targetLocation = location;

            if ((old == null && location != null)
                    || (old != null && location == null)
                    || (old != null && !old.equals(location))) {
                clearVias(params);
            }

            // a missing destination or one of type 1 keeps the journey
            if (location == null || location.getType() == Location.TYP_STATION) {
                // journey is kept
            } else {
                params.clearJourney();
            }

            // After a destination, the next toggle targets the start again.
            this.mode = 100;

            if (listener != null) {
                listener.onModeChanged(200);
            }
            params.applyRequestTime(CoroutineUtils.adjustRequestTime(params.requestTime), false);
        }

        // vias are addressed by their base mode plus the index
        switch ((mode / 100) * 100) {
            case 300: {
                // The index is mode minus the base, e.g. mode 302 writes vias[2]; an index beyond
                // the array throws ArrayIndexOutOfBoundsException. Modes 100 and 200 match no
                // case.
                params.vias[mode - 300] = location;
                break;
            }
            case 400: {
                params.viaStations[mode - 400] = location;
                break;
            }
        }
        // Written back before any current-position lookup starts.
        state.setParams(params);

        if (location != null) {
            // type 98 is the current position, which gets resolved right away
            if (location.getType() == Location.TYP_CURRENT_POS) {
                synchronized (pendingRequests) {
                    if (SettingsHolder.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true)) {
                        // The finder gets the resolved mode, never 10000, since toggles were
                        // mapped above.
                        final LocationFinder finder = new LocationFinder(
                                context, this, mode
                        );
                        // Any earlier finder for this mode was already cancelled above, as
                        // location is non-null here.
                        pendingRequests.put(mode, finder);
                        finder.requestLastLocation();
                    }
                }
            }
        }

        if (pickListener != null) {
            // Destination picks are reported as LAST_LOCATION; start, vias and extra vias as ANY.
            pickListener.onPicked(
                    mode == 200
                            ? LocationPickListener.PickScope.LAST_LOCATION
                            : LocationPickListener.PickScope.ANY
            );
        }
    }

}
