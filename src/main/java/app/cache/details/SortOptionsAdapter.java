/*
 * Sort mode change listener that holds only the navigator it was built with; it declares no
 * methods of its own.
 */
package app.cache.details;

import de.talnolor.ui.view.ConnectionSortOptionsLayout;

public class SortOptionsAdapter implements ConnectionSortOptionsLayout.SortModeAdapter.OnSortModeChangedListener
{
    public final ConnectionGroupNavigator navigator;

    public SortOptionsAdapter(ConnectionGroupNavigator screen)
    {
        this.navigator = screen;
    }
}
