/*
 * Forwards each click to a new ToggleClickListener built around the screen's current toggle
 * adapter, so the adapter is read from groupAdapters at click time.
 */
package app.cache.details;

import android.view.View;

public class ActionClickListener
    implements android.view.View.OnClickListener
{

    public final ConnectionGroupNavigator screen;

    public ActionClickListener(ConnectionGroupNavigator connectiondetailscontroller)
    {
        screen = connectiondetailscontroller;
    }

    @Override
    public void onClick(android.view.View view)
    {
        new app.ui.list.ToggleClickListener(screen.groupAdapters.getToggleAdapter()).onClick(view);
    }
}
