package app.cache.details;

import de.talnolor.ui.view.ConnectionSortOptionsLayout;

/**
 * Holds the controller for sort changes; no callbacks are declared here.
 */
public class SortOptionsAdapter implements ConnectionSortOptionsLayout.SortAdapter.OnSortChangeListener
{
    public final ConnectionDetailsController screen;

    public SortOptionsAdapter(ConnectionDetailsController screen)
    {
        this.screen = screen;
    }
}
