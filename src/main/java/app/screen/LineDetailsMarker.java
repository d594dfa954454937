/*
 * Tags a LineInfoFragment as a JourneyMarker by wrapping it; no behaviour is added here.
 */
package app.screen;

import app.line.details.JourneyMarker;

public final class LineDetailsMarker implements JourneyMarker {
    public final LineInfoFragment fragment;

    public LineDetailsMarker(LineInfoFragment lineInfoFragment) {
        this.fragment = lineInfoFragment;
    }
}
