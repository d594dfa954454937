/*
 * Immutable value of a journey and a route-highlight flag, with equals, hashCode and toString over
 * both fields, so equal pairs count as one key in hash-based collections.
 */
package app.map.params;

import app.data.push.Journey;

import kotlin.jvm.internal.Intrinsics;

public final class JourneyMapDataIntent {

    public final Journey journey;

    public final boolean highlightRoute;

    public JourneyMapDataIntent(Journey journey, boolean highlightRoute) {
        Intrinsics.checkNotNullParameter(journey, "journey");

        this.journey = journey;
        this.highlightRoute = highlightRoute;
    }

    @Override
    public boolean equals(Object other) {
        // Identical instances are equal at once; otherwise the journeys are compared with equals
        // and the flags directly.
        if (this != other) {
            if (other instanceof JourneyMapDataIntent) {
                JourneyMapDataIntent otherParams = (JourneyMapDataIntent)other;
                return Intrinsics.areEqual(this.journey, otherParams.journey)
                        && this.highlightRoute == otherParams.highlightRoute;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns journeyHash*31 plus 1 when highlighting, so the same journey with opposite flags
     * hashes exactly one apart.
     */
    @Override
    public int hashCode() {
        Journey j = this.journey;
        int valueHash = 0;
        if (j != null) {
            valueHash = this.journey.hashCode();
        }

        int highlightRouteHash = this.highlightRoute ? 1 : 0;
        return valueHash * 31 + highlightRouteHash;
    }

    @Override
    public String toString() {
        return "JourneyMapDataIntent(journey=" + this.journey + ", highlightRoute=" + this.highlightRoute + ")";
    }

}
