/*
 * A shared, stateless click handler for product filter items that sends one tracking event and
 * ignores which item was clicked.
 */
package app.ui.stationtable.filter;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

public final class ProductFilterItemClickListener implements CustomListView.OnItemClickListener {
    /**
     * One instance serves every bar because the listener keeps no state.
     */
    public static final ProductFilterItemClickListener INSTANCE = new ProductFilterItemClickListener();

    @Override
    public final void onItemClick(ViewGroup viewGroup, View view, int i) {
        int initMarker = StationTableTabsFragment.INIT_MARKER;
        Webbug.trackEvent("wellalin-smartfilter-pressed");
    }
}
