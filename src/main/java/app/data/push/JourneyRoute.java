package app.data.push;

import java.util.Vector;

/**
 * The route that a leg which is not a journey follows (a walk, a ride of one's own): its path, segment
 * by segment, and its drawn line.
 */
public class JourneyRoute {

    public final Leg leg;

    public JourneyRoute(Leg leg) {
        this.leg = leg;
    }

    /** The segments of the leg's path, null while they are not loaded. */
    public Vector<PathSegment> getPathSegments() {
        return leg.getPathSegments();
    }

    /** The drawn line of the leg (its block's), null if it has none. */
    public FareInfo getFareInfo() {
        Route block = leg.getBlock();
        return block == null ? null : block.meta;
    }

    /** A route whose path is there to be followed. */
    public boolean isValid() {
        return leg.hasPathSegments();
    }
}
