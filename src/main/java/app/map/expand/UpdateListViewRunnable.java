/*
 * Switches the map list fragment between its empty view and its list.
 */
package app.map.expand;

import android.widget.ListView;

import app.display.ViewUtils;

public final class UpdateListViewRunnable implements Runnable {

    public final MapListFragment fragment;
    public final boolean loading;

    public UpdateListViewRunnable(MapListFragment mapListFragment, boolean loading) {
        this.fragment = mapListFragment;
        this.loading = loading;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MapListFragment mapListFragment = this.fragment;
        boolean loading = this.loading;
        mapListFragment.emptyView.setProgressMode(loading);
        ViewUtils.setVisibleOrGoneSimple(mapListFragment.emptyView, loading || mapListFragment.listView.getAdapter().getCount() == 0);
        ListView listView = mapListFragment.listView;
        // 8 is View.GONE and 0 is View.VISIBLE. The list shows only when not loading and the
        // adapter has items, and the empty view gets the opposite flag. For example, loading false
        // with 3 items shows the list, and loading false with 0 items shows the empty view.
        listView.setVisibility(loading || listView.getAdapter().getCount() <= 0 ? 8 : 0);
    }
}
