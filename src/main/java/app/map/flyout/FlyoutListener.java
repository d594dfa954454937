/*
 * Wraps a LocationFlyout as a MapFlyoutClickListener flyout host and adds no methods of its own.
 */
package app.map.flyout;

public final class FlyoutListener implements MapFlyoutClickListener.FlyoutHost {

    public final LocationFlyout owner;

    public FlyoutListener(LocationFlyout flyout) {
        owner = flyout;
    }
}
