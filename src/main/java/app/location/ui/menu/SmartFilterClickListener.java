/*
 * Records a tracking event whenever a smart filter list item is clicked. The options object is
 * accepted but not kept.
 */
package app.location.ui.menu;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

public class SmartFilterClickListener implements CustomListView.OnItemClickListener
{
    @Override
    public void onItemClick(ViewGroup parent, View view, int position)
    {
        // Position and view are ignored; every click sends the same event name.
        Webbug.trackEvent("wellalin-overview-smartfilter-pressed");
    }

    /**
     * options is not stored.
     */
    public SmartFilterClickListener(StationTableOverviewOptions options)
    {
    }
}
