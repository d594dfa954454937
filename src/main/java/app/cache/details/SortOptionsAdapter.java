package app.cache.details;

import de.talnolor.ui.view.ConnectionSortOptionsLayout;

/**
 * Holds the controller for sort changes; no callbacks are declared here.
 */
public class SortOptionsAdapter implements ConnectionSortOptionsLayout.SortAdapter.OnSortChangeListener
{
    public final ConnectionGroupNavigator screen;

    public SortOptionsAdapter(ConnectionGroupNavigator screen)
    {
        this.screen = screen;
    }
}
