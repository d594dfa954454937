/*
 * Flattens the entries into rows, putting the children of each expanded entry right after it, and
 * diffs the old rows against the new ones so that only changed rows are updated. Each row's view
 * type selects a layout. Binding sets the background, the activated state by tag, the title, the
 * icon, the click handling and the badge. Changing the active tag or the badge rebinds every row.
 */
package de.talnolor.app.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.drawer.ChildDrawerItemViewHolder;
import app.menu.drawer.ClickableEntryListener;
import app.menu.drawer.DrawerItemViewHolder;
import app.menu.drawer.EntryDiffCallback;
import app.menu.drawer.ExpandableEntryClickListener;

import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.HeadlineEntry;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.NonExpandableEntry;
import de.talnolor.app.menu.entries.TextualMenuEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the drawer's entries: headlines, plain entries, expandable entries and, below an expanded
 * entry, its children. The entry of the active tag is shown activated.
 */
public class TalnolorDrawerAdapter extends RecyclerView.Adapter<DrawerItemViewHolder>
        implements DrawerEntryHolder.EntryListObserver {

    private static final int TYPE_ENTRY = 0;
    private static final int TYPE_HEADLINE = 1;
    private static final int TYPE_EXPANDABLE = 2;
    private static final int TYPE_CHILD = 3;

    public final EntryClickListener entryClickListener;
    private List<NavigationMenuEntry> entries = new ArrayList<>();
    /** Shown rows: the entries with the children of expanded entries after them. */
    private final List<NavigationMenuEntry> rows = new ArrayList<>();
    /**
     * Marks which rows are children; the view type depends on this, not on the row's class.
     */
    private final List<NavigationMenuEntry> childRows = new ArrayList<>();
    private String activeTag;
    private boolean badgeVisible;

    public TalnolorDrawerAdapter(EntryClickListener entryClickListener) {
        this.entryClickListener = entryClickListener;
    }

    public List<NavigationMenuEntry> getEntries() {
        return new ArrayList<>(entries);
    }

    /**
     * Example: entries [A expanded with children a1 and a2, B] give rows [A, a1, a2, B] and
     * childRows [a1, a2]. Only entries whose isExpanded is true at this call contribute children.
     */
    public void setEntries(List<NavigationMenuEntry> newEntries) {
        // Takes a snapshot of the old rows before clearing, because the diff needs both lists.
        List<NavigationMenuEntry> oldRows = new ArrayList<>(rows);
        // Copies the input, so later edits to the caller's list do not reach the rows.
        entries = new ArrayList<>(newEntries);
        rows.clear();
        childRows.clear();
        for (NavigationMenuEntry entry : entries) {
            rows.add(entry);
            if (entry instanceof ExpandableEntry && ((ExpandableEntry) entry).isExpanded()) {
                for (NonExpandableEntry child : ((ExpandableEntry) entry).getChildren()) {
                    rows.add(child);
                    childRows.add(child);
                }
            }
        }
        // EntryDiffCallback decides which rows count as the same. The resulting inserts, removals
        // and changes are sent to the RecyclerView in place of a full refresh.
        DiffUtil.calculateDiff(new EntryDiffCallback(oldRows, new ArrayList<>(rows))).dispatchUpdatesTo(this);
    }

    @Override
    public void onEntryListChanged(List<NavigationMenuEntry> entries) {
        setEntries(entries);
    }

    public void setActiveTag(String tag) {
        activeTag = tag;
        // Any row may gain or lose the activated state, so all rows are rebound.
        notifyDataSetChanged();
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        NavigationMenuEntry entry = rows.get(position);
        // The child check comes first, so a child gets the child holder whatever its class;
        // contains compares with equals.
        if (childRows.contains(entry)) {
            return TYPE_CHILD;
        } else if (entry instanceof ExpandableEntry) {
            return TYPE_EXPANDABLE;
        } else if (entry instanceof HeadlineEntry) {
            return TYPE_HEADLINE;
        }
        return TYPE_ENTRY;
    }

    @Override
    public DrawerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CHILD:
                // Children use the same layout as plain entries but a different holder class.
                return new ChildDrawerItemViewHolder(this, parent, R.layout.haf_nav_draweritem);
            case TYPE_EXPANDABLE:
                return new DrawerItemViewHolder(this, parent, R.layout.haf_nav_draweritem_expandable);
            case TYPE_HEADLINE:
                return new DrawerItemViewHolder(this, parent, R.layout.haf_nav_draweritem_title);
            default:
                return new DrawerItemViewHolder(this, parent, R.layout.haf_nav_draweritem);
        }
    }

    @Override
    public void onBindViewHolder(DrawerItemViewHolder holder, int position) {
        NavigationMenuEntry entry = rows.get(position);
        Context context = holder.itemView.getContext();
        holder.itemView.setBackground(entry.getBackground(context));
        // Each entry's tag must be non-null; a null active tag leaves every row not activated.
        holder.itemView.setActivated(entry.getTag().equals(activeTag));
        // Title, icon, toggle and badge views may be absent from a layout; null checks skip them.
        if (entry instanceof TextualMenuEntry && holder.titleView != null) {
            holder.titleView.setText(((TextualMenuEntry) entry).getTitle(context));
            holder.titleView.setTextColor(((TextualMenuEntry) entry).getTitleTextColor(context));
        }
        if (entry instanceof IconizedMenuEntry && holder.iconView != null) {
            holder.iconView.setImageDrawable(holder.loadIconCopy(context, (IconizedMenuEntry) entry));
        }
        // Listeners hold the adapter only weakly, so views that outlive it do not keep it alive.
        WeakReference<TalnolorDrawerAdapter> adapterRef = new WeakReference<>(this);
        if (entry instanceof ExpandableEntry) {
            ExpandableEntry expandable = (ExpandableEntry) entry;
            if (holder.toggleView != null) {
                holder.toggleView.setImageDrawable(expandable.getExpandIndicator(context));
            }
            holder.itemView.setOnClickListener(new ExpandableEntryClickListener(adapterRef, expandable));
        } else if (entry instanceof ClickableMenuEntry && ((ClickableMenuEntry) entry).isClickable()) {
            holder.itemView.setOnClickListener(new ClickableEntryListener(adapterRef, (ClickableMenuEntry) entry));
        } else {
            holder.itemView.setOnClickListener(null);
            // View.setOnClickListener makes the view clickable even when given null, so
            // clickability is switched off afterwards. Recycled views also lose a listener from an
            // earlier entry.
            holder.itemView.setClickable(false);
        }
        if (holder.badgeView != null) {
            NavigationAction action = NavigationActionProvider.getAction(entry.getTag());
            // The badge shows only when badges are on and the row's tag maps to a NavigationAction
            // that has a badge; otherwise it is GONE.
            holder.badgeView.setVisibility(badgeVisible && action != null && action.getHasBadge() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The drawer provider implements this to handle taps on clickable entries.
     */
    public interface EntryClickListener {
        void onEntryClicked(Context context, ClickableMenuEntry entry);
    }
}
