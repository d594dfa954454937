/*
 * Mirrors an observed Boolean into the SwipeRefreshLayout's refreshing state: true shows the
 * indicator, while false and null both hide it, so a null value is never unboxed.
 */
package app.cache.details;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshingObserver
    implements androidx.lifecycle.Observer
{

    public final SwipeRefreshLayout refreshLayout;

    public RefreshingObserver(SwipeRefreshLayout swiperefreshlayout)
    {
        refreshLayout = swiperefreshlayout;
    }

    @Override
    public final void onChanged(Object obj)
    {
        SwipeRefreshLayout swiperefreshlayout = refreshLayout;
        Boolean refreshing = (Boolean)obj;
        swiperefreshlayout.setRefreshing(refreshing != null && refreshing);
    }
}
