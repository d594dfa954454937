/*
 * Reverses a connection request in place, for use with a params holder's modify. It swaps the
 * start and target locations, reverses the vias together with their durations, reverses the via
 * stations, and then normalizes the params. A single shared INSTANCE can be reused because the
 * function keeps no state.
 */
package planner.permission;

import app.conn.search.ConnectionRequestParams;
import de.talnolor.data.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LocationSwapper extends Lambda implements Function1 {
    public static final LocationSwapper INSTANCE = new LocationSwapper();

    public LocationSwapper() {
        super(1);
    }

    @Override
    public Object invoke(Object p) {
        ConnectionRequestParams params = (ConnectionRequestParams) p;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "$receiver");
        Location start = params.startLocation;
        params.startLocation = params.targetLocation;
        params.targetLocation = start;
        // The two indexes move inward from both ends. With 3 vias, 0 and 2 are swapped and 1 stays
        // in place. viaDurations must be at least as long as vias.
        int idx = params.vias.length - 1;
        int extraIdx = 0;

        // reverse the via locations together with their masks
        for (int viaIdx = 0; viaIdx < idx; viaIdx++, idx--) {
            Location[] viaLocations = params.vias;
            Location tmp = viaLocations[viaIdx];
            viaLocations[viaIdx] = viaLocations[idx];
            viaLocations[idx] = tmp;
            int[] viaMasks = params.viaDurations;
            int loc = viaMasks[viaIdx];
            viaMasks[viaIdx] = viaMasks[idx];
            viaMasks[idx] = loc;
        }

        // Here idx is decremented before each comparison. With 4 stations, 0↔3 and then 1↔2 are
        // swapped. With 0 stations idx becomes -1 and nothing moves.
        idx = params.viaStations.length;

        // reverse the extra locations
        for (; extraIdx < --idx; extraIdx++) {
            Location[] extraLocations = params.viaStations;
            Location tmp = extraLocations[extraIdx];
            extraLocations[extraIdx] = extraLocations[idx];
            extraLocations[idx] = tmp;
        }

        // Normalization runs only after all swaps, so it sees the fully reversed request.
        params.normalize();
        return Unit.INSTANCE;
    }
}
