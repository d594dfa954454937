/*
 * Shows the stored planned connections in a horizontal pager, three per page, with a centered
 * label when none are stored. The outer view owns a PlannedConnectionsAdapter that reads the
 * stored entries once, when it is built, so clear() builds a new adapter to pick up changes. Each
 * pager page is a PlannedConnectionsPageLayout that takes its slice of that list by page index and
 * inflates one clickable row per connection. In right-to-left layouts the adapter mirrors
 * positions, so page 0 sits at the last pager position. setHostActivity must run before clear(),
 * because clear() reads the host's context.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.push.Connection;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.history.ConnectionHistoryEntry;
import app.display.ResultCallback;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;
import app.home.module.Clearable;
import app.home.module.ConnectionClickListener;
import app.navigation.AppContextProvider;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

import java.util.List;

public class HomeModulePlannedConnectionsView extends HomeModulePagerView implements Clearable {
    /**
     * Page size used both to count pages and to slice the list, so the two always agree: 7 entries
     * give 3 pages holding 3, 3 and 1.
     */
    private static final int CONNECTIONS_PER_PAGE = 3;

    /**
     * Replaced by clear(), which attaches the new instance to the pager in the same step.
     */
    public PlannedConnectionsAdapter adapter;
    /**
     * Set by setHostActivity; clear() dereferences it, so it must be set before the first clear().
     */
    public AppContextProvider homeScreen;

    public HomeModulePlannedConnectionsView(Context context) {
        super(context);
        initPager(R.layout.haf_view_home_module_plannedconnections, de.talnolor.common.R.id.home_module_plannedconnections_pager, de.talnolor.common.R.id.home_module_plannedconnections_page_indicator);
    }

    @Override
    public void clear() {
        // Attaching a fresh adapter re-reads the stored connections and rebinds every page. In RTL
        // the pager then jumps to the last position, which shows page 0 because positions are mirrored.
        adapter = new PlannedConnectionsAdapter();
        setPagerAdapter(adapter);
        // getItemCount() is at least 1, so the jump target is never negative; with 3 pages it is
        // position 2, which shows page 0.
        if (AppUtils.isRtl(homeScreen.getContext()) && pager != null) {
            pager.setCurrentItem(adapter.getItemCount() - 1);
        }
    }

    public void setHostActivity(AppContextProvider homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public void setHidden(boolean hidden) {
        // not needed here
    }

    /**
     * Has one pager item per page of up to three connections, not one item per connection.
     */
    public class PlannedConnectionsAdapter extends RecyclerView.Adapter<PlannedConnectionsAdapter.PageViewHolder> {

        /**
         * This is read once, when the adapter is constructed.
         */
        public final List<CacheEntry<Connection>> connections = CacheManager.getStoredConnections().getEntries();
        /**
         * The direction is fixed when the adapter is built; a later layout direction change
         * applies only after clear() builds a new adapter.
         */
        public final boolean reversed = AppUtils.isRtl(getContext());

        @NonNull
        @Override
        public PlannedConnectionsAdapter.PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageViewHolder(new PlannedConnectionsPageLayout(HomeModulePlannedConnectionsView.this.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull PlannedConnectionsAdapter.PageViewHolder holder, int position) {
            // Mirrors the position in RTL: with 3 pages, position 0 binds page 2 and position 2
            // binds page 0.
            int reversedPosition = reversed ? getItemCount() - position - 1 : position;
            holder.bind(reversedPosition);
        }

        @Override
        public int getItemCount() {
            // Ceiling of size / 3 with a minimum of one page, so an empty list still gives a page
            // for the empty label: 0 gives 1, 3 gives 1, 4 gives 2, 7 gives 3.
            return Math.max((int) Math.ceil((float) connections.size() / CONNECTIONS_PER_PAGE), 1);
        }

        public class PageViewHolder extends RecyclerView.ViewHolder implements ResultCallback<Integer> {
            public final PlannedConnectionsPageLayout container;

            public PageViewHolder(PlannedConnectionsPageLayout pageContainer) {
                super(pageContainer);
                this.container = pageContainer;
            }

            void bind(int pageIndex) {
                // Always slices the adapter's list, which was read when the adapter was built.
                container.bind(pageIndex, connections);
            }

            /**
             * Shows the given page again.
             */
            @Override
            public void onResult(Integer pageIndex) {
                // The value is used as a page index, not an adapter position, so it is not
                // mirrored for RTL.
                bind(pageIndex);
            }
        }
    }

    /**
     * One pager page: a vertical list of connection rows that is rebuilt from scratch on each
     * bind.
     */
    public class PlannedConnectionsPageLayout extends LinearLayout {
        public final HomeModulePlannedConnectionsView outer = HomeModulePlannedConnectionsView.this;
        /**
         * Shared by every row of this page: full width, height wrapping the row.
         */
        public final ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        public final LayoutInflater inflater;

        public PlannedConnectionsPageLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            inflater = LayoutInflater.from(context);
        }

        /**
         * Binds one page's slice. For 7 entries, page 2 starts at 6 and count = min(3, 1) = 1. For
         * an empty list, page 0 gets count 0, which leads to the empty label. Every entry in the
         * slice must be a ConnectionHistoryEntry, or the cast throws ClassCastException.
         */
        void bind(int pageIndex, List<CacheEntry<Connection>> entries) {
            int start = pageIndex * CONNECTIONS_PER_PAGE;
            int count = Math.min(CONNECTIONS_PER_PAGE, entries.size() - start);
            ConnectionHistoryEntry[] items = new ConnectionHistoryEntry[count];
            for (int i = 0; i < count; i++) {
                items[i] = (ConnectionHistoryEntry) entries.get(start + i);
            }
            bind(items);
        }

        private void bind(ConnectionHistoryEntry[] connections) {
            // Dropping the old rows first lets a recycled page show a different slice without
            // stale rows.
            removeAllViews();
            if (connections.length == 0) {
                TextView emptyLabel = new TextView(getContext());
                emptyLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                emptyLabel.setGravity(Gravity.CENTER);
                emptyLabel.setPadding(0, 8, 0, 8);
                emptyLabel.setText(de.talnolor.common.R.string.haf_history_no_favorites);
                // The label fills the whole page, and its center gravity places the text in the
                // middle.
                addView(emptyLabel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                for (CacheEntry entry : connections) {
                    View itemRoot = inflater.inflate(R.layout.haf_view_plannedconnection_item, this, false);
                    // Every row reads its data from the cached entry, which holds a Connection.
                    Connection connection = (Connection) entry.getData();
                    // Fills, in order, departure time and stop, arrival time and stop, and the
                    // connection's date.
                    ViewUtils.setTextOnly(itemRoot.findViewById(de.talnolor.common.R.id.text_history_item_from_time), TravelTextFormatter.formatTimeOrPlaceholder(getContext(), connection.getDepartureStop().getDepartureTime(), true));
                    ViewUtils.setTextOnly(itemRoot.findViewById(de.talnolor.common.R.id.text_history_item_from), connection.getDepartureStop().getLocation().getName());
                    ViewUtils.setTextOnly(itemRoot.findViewById(de.talnolor.common.R.id.text_history_item_to_time), TravelTextFormatter.formatTimeOrPlaceholder(getContext(), connection.getArrivalStop().getArrivalTime(), true));
                    ViewUtils.setTextOnly(itemRoot.findViewById(de.talnolor.common.R.id.text_history_item_to), connection.getArrivalStop().getLocation().getName());
                    ViewUtils.setTextOnly(itemRoot.findViewById(de.talnolor.common.R.id.text_history_item_time), TravelTextFormatter.formatDateDefault(getContext(), connection.getCalendar()));
                    addView(itemRoot, itemLayoutParams);
                    // The listener gets this page and the row's connection, so each row opens its
                    // own connection.
                    itemRoot.setOnClickListener(new ConnectionClickListener(this, connection));
                }
            }
        }
    }
}
