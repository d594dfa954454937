package app.data.push;

import java.util.Vector;

/**
 * The route that a leg which is not a journey follows (a walk, a ride of one's own): its path, segment
 * by segment, and its drawn line.
 */
public class JourneyRoute implements JourneyInfo {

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

    /** The route's messages: those of its leg. */
    @Override
    public Message getMessage(int item) {
        return leg.getMessage(item);
    }

    @Override
    public int getMessageCount() {
        return leg.getMessageCount();
    }
}
