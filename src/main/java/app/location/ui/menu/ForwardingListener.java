/*
 * Passes scroll positions from a list on to the position listener held by the options object.
 */
package app.location.ui.menu;

import app.stationtable.listener.OnPositionListener;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public class ForwardingListener implements OnPositionListener
{
    public final StationTableOverviewOptions options;

    public ForwardingListener(StationTableOverviewOptions options)
    {
        this.options = options;
    }

    @Override
    public void onPosition(int y)
    {
        // The listener is read on every call, so one set later is still reached; while it is null
        // the position is dropped.
        OnPositionListener onPositionListener = options.positionListener;
        if (onPositionListener != null)
        {
            onPositionListener.onPosition(y);
        }
    }
}
