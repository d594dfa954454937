/*
 * Builds the two RecyclerView adapters that show connection groups as a grid of toggles plus an
 * optional overflow list, and sizes them from configured column and row limits. The constructor
 * restores or clears the selected group id in the shared AppPreferences. It then splits the
 * configured selections into a visible part and an overflow part: the toggle adapter covers
 * indices from 0 and the expand adapter continues at visibleCount. Both adapters share the base
 * binding, which turns a position plus offset into a selection, finds the matching group, and
 * reads per-group results and search states that bindGroupSelection fills from search callbacks.
 */
package app.ui.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.details.OverviewListHolder;
import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionListener;
import app.conn.search.SearchHandler;
import app.data.push.ConnectionList;
import app.display.ViewUtils;
import app.kernel.RequestStatus;
import app.navigation.AppPreferences;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionGroupItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionGroupAdapters {

    public final Context context;
    public final AppPreferences groupStore;
    public final int visibleCount;
    public final int overflowCount;
    public final int maxColumns;
    public ConnectionGroupToggleAdapter toggleAdapter;
    public ConnectionGroupListAdapter expandAdapter;

    public ConnectionGroupAdapters(Context context) {
        this.context = context;
        groupStore = AppPreferences.getInstance();
        // The selected id is written into the shared preferences object here, so every adapter
        // reading groupStore.connectionGroupId sees either the persisted value or null.
        if (groupStore.persistSelectedGroup) {
            groupStore.connectionGroupId = groupStore.appSettings.get("selectedGroupId");
        }
        else {
            groupStore.connectionGroupId = null;
        }
        int groups = MainConfig.instance.getConnectionGroupConfigurations().getSelections().size();
        int maxColumns = context.getResources().getInteger(R.integer.haf_connection_toggle_max_column_count);
        int maxRows = context.getResources().getInteger(R.integer.haf_connection_toggle_max_row_count);
        // Example: 3 columns, 2 rows and 8 selections give maxVisible 6, so visibleCount becomes 5
        // and overflowCount 3; the toggle grid then shows 5 groups plus the expand button, and the
        // expand list holds selection indices 5 to 7.
        int maxVisible = maxColumns * maxRows;

        this.maxColumns = Math.min(groups, maxColumns);
        // A row limit of zero or less means no limit, so everything is visible and no expand
        // button is made.
        if(maxRows <= 0 || groups <= maxVisible) {
            this.visibleCount = groups;
            this.overflowCount = 0;
        } else {
            // one slot is taken by the expand button
            this.visibleCount = maxVisible - 1;
            this.overflowCount = groups - visibleCount;
        }
    }

    /**
     * Returns the position of the first selection, in configured order, whose bit is set in the
     * group's mask, or -1 when none is set. Example: mask 6 (bits 1 and 2) with selection bit
     * indices 3, 1, 2 checks bit 3 (clear), then bit 1 (set) and returns 1.
     */
    public static int getSelectionIndex(ConnectionGroupConfiguration group) {
        int mask = group.getSelectionMask();
        List<SelectionGroupConfiguration> selections = MainConfig.instance.getConnectionGroupConfigurations().getSelections();
        for (int i = 0; i < selections.size(); i++) {
            if ( ((mask >> selections.get(i).getBitIndex()) & 1) == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear search over the configured groups that returns the first with an equal id, or null.
     * The id itself must not be null because equals is called on it, which is why callers check
     * for null first.
     */
    public static ConnectionGroupConfiguration findGroupById(String id) {
        List<ConnectionGroupConfiguration> groups = MainConfig.instance.getConnectionGroupConfigurations().getGroups();
        for(ConnectionGroupConfiguration group : groups) {
            if(id.equals(group.getId())) {
                return group;
            }
        }
        return null;
    }

    /**
     * Created once and reused; it starts at offset 0, shows visibleCount groups and gets an expand
     * button only when some groups overflow.
     */
    public ConnectionGroupToggleAdapter getToggleAdapter() {
        if (toggleAdapter == null) {
            this.toggleAdapter = new ConnectionGroupToggleAdapter(context, visibleCount, overflowCount > 0);
        }
        return toggleAdapter;
    }

    /**
     * Stays null when nothing overflows, so callers must handle a null result; otherwise it covers
     * the overflow slice starting right after the visible groups.
     */
    public ConnectionGroupListAdapter getExpandAdapter() {
        if (expandAdapter == null && overflowCount > 0) {
            this.expandAdapter = new ConnectionGroupListAdapter(context, visibleCount, overflowCount);
        }
        return expandAdapter;
    }


    /**
     * Shared binding for a window of count selections starting at selection index offset.
     * connectionsByGroupId holds the latest results per group id, and groupStates records whether
     * a search for that group has finished (true) or is running (false); the listeners from
     * bindGroupSelection fill both.
     */
    public static abstract class BaseConnectionGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Map<String, ConnectionList> connectionsByGroupId = new HashMap<>();
        public Map<String, Boolean> groupStates = new HashMap<>();
        public final int offset;
        public final int count;
        public final Context context;
        public AppPreferences groupStore;
        public GroupHolderType holderType;

        public BaseConnectionGroupAdapter(Context context, int offset, int count) {
            this.context = context;
            this.count = count;
            this.offset = offset;
            groupStore = AppPreferences.getInstance();
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public synchronized void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders whose view type is not 1 are not bound here. The toggle adapter binds value 2
            // itself.
            if(holder.getItemViewType() != 1) return;

            // Adapter positions are relative to the window, so offset turns them into selection
            // indices; an out-of-range index leaves selection and group null and the method
            // returns without binding.
            int index = position + offset;
            SelectionGroupConfiguration selection = null;
            ConnectionGroupConfiguration group = null;
            int requestMask = 0;
            ConnectionGroupConfigurations config = MainConfig.instance.getConnectionGroupConfigurations();
            if(!(index < 0 || index >= config.getSelections().size())) {
                selection = config.getSelections().get(index);
                requestMask = 1 << selection.getBitIndex();
                // The first configured group whose mask contains this selection's bit is shown;
                // later groups sharing the bit are never bound to this cell.
                for (ConnectionGroupConfiguration g : config.getGroups()) {
                    if ((g.getSelectionMask() & requestMask) == requestMask) {
                        group = g;
                        break;
                    }
                }
            }
            if(group == null) {
                return;
            }

            ConnectionGroupViewHolder viewHolder = (ConnectionGroupViewHolder) holder;
            viewHolder.groupView.setOnClickListener(new ClusterClickListener(this, group));
            viewHolder.groupView.setSelectionGroup(MainConfig.instance.getConnectionGroupConfigurations().getSelections().get(index));
            // Placeholder texts are shown only once a search result for the group has arrived;
            // while searching, or before any search, they are empty.
            if (Boolean.TRUE.equals(groupStates.get(group.getId()))) {
                viewHolder.groupView.setEmptyTexts("-:-", "- -");
            }
            else {
                viewHolder.groupView.setEmptyTexts("", "");
            }
            viewHolder.groupView.setConnectionHolder(connectionsByGroupId.get(group.getId()));
            // Selection is compared by group id against the shared store, so a change to
            // connectionGroupId takes effect on the next rebind, for example through
            // refreshSelection.
            viewHolder.groupView.setSelected(group.getId().equals(groupStore.connectionGroupId));
            viewHolder.groupView.setSelectedItemPosition(position, count);
        }

        /**
         * Registers a search listener only if the group's selection index falls in this adapter's
         * window, so each adapter tracks just its own groups. Each callback updates the group's
         * state or result and rebinds the single cell at groupIndex minus offset; for example,
         * with offset 5 a group at index 6 refreshes position 1.
         */
        public void bindGroupSelection (ConnectionGroupConfiguration group, BaseSearchService searchService) {
            final int groupIndex = getSelectionIndex(group);
            if (!isInGroupRange(groupIndex)) {
                return;
            }
            searchService.addListener(new SearchHandler() {
                @Override
                public void onSearchStarted(ConnectionListener.RequestType type) {
                    groupStates.put(group.getId(), false);
                    notifyItemChanged(groupIndex - offset);
                }

                @Override
                public void onResult(RequestStatus requestStatus) {
                    groupStates.put(group.getId(), true);
                    notifyItemChanged(groupIndex - offset);
                }

                @Override
                public void onResult(ConnectionListener.RequestType type, ConnectionList connections) {
                    connectionsByGroupId.put(group.getId(), connections);
                    groupStates.put(group.getId(), true);
                    notifyItemChanged(groupIndex - offset);
                }
            });
            // The full refresh is posted to the main looper rather than run directly, so it
            // happens on the UI thread whatever thread the caller is on.
            new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
        }

        /**
         * Example: offset 5 and count 3 accept indices 5, 6 and 7 only; the -1 from a failed
         * lookup is rejected whenever offset is 0 or more.
         */
        public boolean isInGroupRange(int index) {
            return index >= offset && index < offset + count;
        }

        /**
         * Rebinds the cell for the group with the given id when that group falls in this window; a
         * null tag, an unknown id or a group outside the window changes nothing.
         */
        public final void refreshSelection(String tag) {
            ConnectionGroupConfiguration pending = (tag != null ? findGroupById(tag) : null);

            int groupIndex = (pending != null ? getSelectionIndex(pending) : -1);
            if (isInGroupRange(groupIndex)) {
                notifyItemChanged(groupIndex - offset);
            }
        }

        public class ConnectionGroupViewHolder extends RecyclerView.ViewHolder {

            public ConnectionGroupItemView groupView;

           public ConnectionGroupViewHolder(ConnectionGroupItemView itemView) {
                super(itemView);
                groupView = itemView;
            }

        }
    }

    /**
     * Overflow list adapter: every position is a group cell of view type 1, inflated from the list
     * item layout.
     */
    public static class ConnectionGroupListAdapter extends BaseConnectionGroupAdapter {
        public ConnectionGroupListAdapter(Context context, int offset, int count) {
            super(context, offset,count);
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ConnectionGroupItemView itemView = (ConnectionGroupItemView) LayoutInflater.from(context).inflate(R.layout.haf_connection_group_list_item_view, parent, false);
            return new ConnectionGroupViewHolder(itemView);
        }

    }

    /**
     * Toggle grid adapter starting at selection 0. When hasExpandButton is set, one extra cell of
     * view type 2 follows the count group cells and shows the expand or collapse icon.
     */
    public static class ConnectionGroupToggleAdapter extends BaseConnectionGroupAdapter {
        public GroupMoreListener expandListener;
        public final boolean hasExpandButton;
        public final boolean iconOverText;
        public boolean expanded = false;

        public ConnectionGroupToggleAdapter(Context context, int count, boolean hasExpandButton) {
            super(context, 0, count);
            this.hasExpandButton = hasExpandButton;
            this.iconOverText = context.getResources().getBoolean(R.bool.haf_connection_group_icon_over_text);
        }

        @Override
        public int getItemCount() {
            // Example: count 5 with an expand button gives 6 items, with positions 0 to 4 of type
            // 1 and position 5 of type 2.
            return (hasExpandButton ? count + 1 : count);
        }

        @Override
        public int getItemViewType(int position) {
            return (hasExpandButton && position >= count ? 2 : 1);
        }

        @Override
        public synchronized void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 1) {
                super.onBindViewHolder(holder, position);
            }
            else if (holder.getItemViewType() == 2) {
                ExpandButtonHolder expandHolder = (ExpandButtonHolder) holder;
                expandHolder.expandIcon.setImageResource((expanded
                        ? R.drawable.haf_button_group_more_collapse
                        : R.drawable.haf_button_group_more_expand));
                ConnectionGroupConfiguration pending = (groupStore.connectionGroupId != null ? findGroupById(groupStore.connectionGroupId) : null);
                int groupIndex = (pending != null ? getSelectionIndex(pending) : -1);
                // The button is highlighted while the list is expanded, or when the selected group
                // lies outside this grid and so sits in the overflow list.
                expandHolder.contentView.setSelected((pending != null && !isInGroupRange(groupIndex)) || expanded);
                expandHolder.contentView.setOnClickListener(new ToggleClickListener(this));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 1) {
                ConnectionGroupItemView itemView = (ConnectionGroupItemView) LayoutInflater.from(context).inflate(R.layout.haf_connection_group_toggle_view, parent, false);
                // Orientation value 1 is used when the icon should sit above the text, 0
                // otherwise.
                itemView.setOrientation((iconOverText ? 1 : 0));
                return new ConnectionGroupViewHolder(itemView);
            }
            else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.haf_connection_group_expand_button, parent, false);
                return new ExpandButtonHolder(itemView);
            }
        }

        /**
         * Does nothing without an expand button. Otherwise it clears expanded and rebinds the last
         * item, which is the expand button. If a listener is set, it also hides the overflow list
         * and fades the toggle grid back in; that listener must be an OverviewListHolder, or the
         * cast fails.
         */
        public void collapse() {
            if (hasExpandButton) {
                expanded = false;
                notifyItemChanged(getItemCount() - 1);
                if(expandListener != null) {
                    OverviewListHolder listHolder = (OverviewListHolder) expandListener;
                    ViewUtils.setVisible(listHolder.expandList, false);
                    ViewUtils.fadeVisible(listHolder.toggleList, true);
                }
            }
        }

        public class ExpandButtonHolder extends RecyclerView.ViewHolder {

            public View contentView;
            public ImageView expandIcon;

            public ExpandButtonHolder(View itemView) {
                super(itemView);
                this.contentView = itemView;
                this.expandIcon = (ImageView) itemView.findViewById(de.talnolor.common.R.id.image_connection_group_more_button);
            }
        }
    }

    public interface GroupHolderType {}

    /**
     * Marker type with no methods; collapse casts the stored instance to OverviewListHolder to
     * reach its lists.
     */
    public interface GroupMoreListener {}

}
