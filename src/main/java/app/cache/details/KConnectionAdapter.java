/*
 * Group holder type that keeps only the navigator it was built with; it declares no methods here.
 */
package app.cache.details;

import app.ui.list.ConnectionGroupAdapters.GroupHolderType;

public class KConnectionAdapter implements GroupHolderType
{
    public final ConnectionGroupNavigator screen;

    public KConnectionAdapter(ConnectionGroupNavigator screen)
    {
        this.screen = screen;
    }
}
