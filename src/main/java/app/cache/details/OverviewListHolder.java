package app.cache.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ConnectionGroupAdapters;

/**
 * Supplies the header view and recycler view to ConnectionGroupAdapters. The controller argument
 * is not kept.
 */
public class OverviewListHolder
    implements ConnectionGroupAdapters.GroupMoreListener
{

    public final RecyclerView recyclerView;
    public final View header;
    /** The list of the groups that don't fit in the group row; shown while the row is expanded. */
    public View expandList;
    /** The row of groups. */
    public View toggleList;
    /** The expand button's arrow, turned while the row is expanded. */
    public View toggleView;

    public OverviewListHolder(ConnectionGroupNavigator controller, View view, RecyclerView recyclerview)
    {
        header = view;
        recyclerView = recyclerview;
    }

}
