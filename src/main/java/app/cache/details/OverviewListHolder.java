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

    public OverviewListHolder(ConnectionGroupNavigator controller, View view, RecyclerView recyclerview)
    {
        header = view;
        recyclerView = recyclerview;
    }

}
