package app.history;

/**
 * A history entry that stands for a place search kept with the data found for it, as opposed to
 * a plain entry of a location, a connection or a request; history lists tell the two apart by
 * this type.
 */
public interface PlaceEntry {
}
