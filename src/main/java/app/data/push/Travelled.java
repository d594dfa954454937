package app.data.push;

import java.util.Vector;

/**
 * A leg walked or ridden along a path: the path's segments, set once they are loaded.
 */
public interface Travelled {

    /** The segments of the path, or null while they are not loaded. */
    Vector<PathSegment> getPathSegments();

    void setPathSegments(Vector<PathSegment> segments);

    boolean hasPathSegments();
}
