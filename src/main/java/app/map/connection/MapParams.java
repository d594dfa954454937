/*
 * Immutable value pairing a MapMode with an alternative flag, compared and hashed by both fields.
 */
package app.map.connection;

import de.talnolor.maps.pojo.MapMode;

import kotlin.jvm.internal.Intrinsics;

public final class MapParams {

    public final MapMode mode;

    public final boolean alternative;

    /**
     * Bit 2 of {@code defaultMask} selects the default value {@code false} for {@code alternative}.
     */
    public MapParams(MapMode mode, boolean alternative, int defaultMask) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        // The passed flag is ignored when bit 2 is set: MapParams(mode, true, 2) still stores
        // false.
        boolean alternativeValue = (defaultMask & 2) != 0 ? false : alternative;
        this.mode = mode;
        this.alternative = alternativeValue;
    }

    public MapParams(MapMode mode, boolean alternative) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.mode = mode;
        this.alternative = alternative;
    }

    /**
     * The same instance is equal at once; another MapParams is equal when the modes match by
     * equals and the flags match.
     */
    @Override public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MapParams) {
                MapParams otherParams = (MapParams)other;
                return Intrinsics.areEqual(this.mode, otherParams.mode)
                        && this.alternative == otherParams.alternative;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Computes modeHash*31 + (alternative ? 1 : 0); a mode hashing to 10 gives 310 or 311, so
     * equal values always hash alike.
     */
    @Override public int hashCode() {
        MapMode mode = this.mode;
        int valueHash = 0;
        if (mode != null) {
            valueHash = mode.hashCode();
        }

        int alternativeHash = this.alternative ? 1 : 0;
        return valueHash * 31 + alternativeHash;
    }

    @Override
    public String toString() {
        return "MapParams(mode=" + this.mode + ", alternative=" + this.alternative + ")";
    }
}
