package app.line.details;

/**
 * The screen a line's details are fetched for (LineInfoBinder hands the result to it): the line
 * info screen's LineDetailsMarker.
 */
public interface JourneyMarker {
}
