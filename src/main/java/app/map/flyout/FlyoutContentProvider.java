package app.map.flyout;

/**
 * Offers a location flyout its content; the flyout asks its providers in turn and shows the first
 * content made.
 */
public interface FlyoutContentProvider {

    /** The content for the flyout, or null when there is none for its location. */
    FlyoutContent createContent();
}
