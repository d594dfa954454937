/*
 * Shows a compact floor chooser of at most visibleCount() rows. When every floor fits, all are
 * listed; otherwise row 0 is a "more" row and the remaining rows show a run of consecutive floors
 * around the selection. Observers set items, selected and availableHeight and then call refresh(),
 * which rebuilds visibleItems. getItemCount and getItemViewType recompute from items and
 * visibleCount() directly, so refresh() must follow any change to those three fields. Taps on
 * floor rows go to a FloorOptionClickListener that carries listener, and taps on the more row go
 * to a MoreButtonClickListener that carries clickHost.
 */
package app.mellarex;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.push.Floor;
import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;

import java.util.ArrayList;
import java.util.List;

public class MellaRexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VT_ENTRY = 0;
    private static final int VT_MORE = VT_ENTRY+1;

    /**
     * Max number of floors to stack in the list footprint of the chooser.
     */
    public final int maxCount;

    /**
     * Usable pixel height inside the view's padding, set by MaxHeightUpdater; zero or less makes
     * visibleCount() fall back to maxCount.
     */
    public int availableHeight;

    public List<Floor> items = new ArrayList<>();
    public Floor selected;

    /**
     * The floors drawn, in index order; in the overflow case it holds visibleCount()-1 floors,
     * since row 0 is the more row.
     */
    public final List<Floor> visibleItems = new ArrayList<>();

    public final MellaRexAdapter.SelectionListener listener;
    public final ChooserHost clickHost;

    /**
     * Height of one entry in pixels. All entries must have the same pixel height for the list to
     * work properly!
     */
    public final int entryHeight;

    public MellaRexAdapter(int entryHeight, MellaRexAdapter.SelectionListener listener,
                        ChooserHost clickHost) {
        // Read from the config store under FLOOR_CHOOSER_MAX_ENTRY_COUNT, with 4 when absent.
        this.maxCount = MainConfig.instance.store.getInt("FLOOR_CHOOSER_MAX_ENTRY_COUNT", 4);

        this.listener = listener;
        this.clickHost = clickHost;

        this.entryHeight = entryHeight;
    }

    /**
     * Returns the number of visible items. This is computed from the availableHeight and the
     * max set count.
     */
    public final int visibleCount() {
        // E.g. maxCount 4 and entryHeight 48: availableHeight 150 gives 150/48 = 3 rows, and 300
        // gives 6, capped to 4.
        int count;
        if (
                this.availableHeight <= 0 ||
                ((count = this.availableHeight / this.entryHeight) > this.maxCount)
        ) {
            count = this.maxCount;
        }
        return count;
    }

    /**
     * Rebuilds the visible entries and notifies the adapter.
     */
    public final void refresh() {
        this.visibleItems.clear();

        int itemCount = this.items.size();

        // With 3 floors and visibleCount 4, all three are listed and no more row appears.
        if (itemCount <= this.visibleCount()) {
            /*
             In case we have less than (or exactly visibleCount) Entries to draw, just draw
             every one of them, from the top.
             */
            for (int i = 0; i < Math.min(this.items.size(), this.visibleCount()); i++) {
                this.visibleItems.add(this.items.get(i));
            }
            this.notifyDataSetChanged();
        } else if (this.selected == null) {
            /*
             In case no floor is selected, just draw the upper entries.
             */
            this.addFirstEntries();

        } else {

            /*
             In case any floor is selected, draw visibleCount-1 entries surrounding
             the selected floor, so it can be seen anywhere in the list.
             */

            int indexOfSelectedData = -1;

             // The selected floor is found by key; if no floor matches, the index stays -1 and the
             // top entries are drawn instead.
             for (int selectedIndex = 0; this.selected !=null && selectedIndex < this.items.size(); selectedIndex++) {
                 if (this.selected.toKey().equals(this.items.get(selectedIndex).toKey())) {
                     // We found the currently selected floor.
                     indexOfSelectedData = selectedIndex;
                     break;
                 }
             }

            // E.g. visibleCount 4 leaves 2 slots for neighbours.
            int spaceLeftToDraw = this.visibleCount() - 2;
            // One line is always "*MORE*" and one line is the selected floor itself.

            if (indexOfSelectedData != -1) {
                int floorsAddedAfter = 0;
                int floorsAddedBefore = 0;
                boolean afterFinished = false;
                boolean beforeFinished = false;

                // The first slot goes after the selection, then the slots alternate; when one side
                // runs out, the rest go to the other side. Ten floors, four rows: selection 5
                // gives one after and one before; selection 0 gives two after; selection 9 gives
                // two before.
                while (spaceLeftToDraw > 0) {
                    // Alternate between the floors after and before the selected one.
                    if ((floorsAddedAfter > floorsAddedBefore || afterFinished) && !beforeFinished) {
                        if (indexOfSelectedData - floorsAddedBefore > 0) {
                            floorsAddedBefore++;
                            spaceLeftToDraw--;
                        } else {
                            beforeFinished = true;
                        }
                    } else if (indexOfSelectedData + floorsAddedAfter + 1 < this.items.size()) {
                        floorsAddedAfter++;
                        spaceLeftToDraw--;
                    } else {
                        afterFinished = true;
                    }

                    if (afterFinished && beforeFinished) {
                        break;
                    }
                }

                // This branch runs only when items.size() > visibleCount(), so the run from here
                // fills visibleCount()-1 rows, e.g. 4..6 for selection 5.
                int firstFloorIndex = indexOfSelectedData - floorsAddedBefore;
                for (int i = 0; i < Math.min(this.visibleCount() - 1, this.items.size()); i++) {
                    this.visibleItems.add(this.items.get(firstFloorIndex));
                    firstFloorIndex++;
                }
                this.notifyDataSetChanged();

            } else {
                // A selection not in the list falls back to the top entries.
                this.addFirstEntries();
            }
        }
    }

    /**
     * Called only when items.size() > visibleCount(), so indices 0 to visibleCount()-2 exist; one
     * row is left for the more row.
     */
    public final void addFirstEntries() {
        for (int i = 0; i < this.visibleCount() - 1; i++) {
            this.visibleItems.add(this.items.get(i));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In the overflow case this is visibleCount(), one more than visibleItems because of the
        // more row.
        return Math.min(this.items.size(), this.visibleCount());
    }

    @Override
    public int getItemViewType(int position) {
        // The more row exists only when floors overflow, and it is always at position 0.
        return (this.items.size() > this.visibleCount() && position == 0) ? VT_MORE : VT_ENTRY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VT_MORE:
                TextView moreLabel = inflater.inflate(R.layout.haf_view_floor_chooser_more_entry, parent, false)
                                        .findViewById(R.id.text_map_floor_chooser_entry);
                return new MoreViewHolder(moreLabel);
            case VT_ENTRY:
                CheckedTextView label = inflater.inflate(R.layout.haf_view_floor_chooser_entry, parent, false)
                                            .findViewById(R.id.text_map_floor_chooser_entry);
                return new EntryViewHolder(label);
            default:
                // Only VT_MORE and VT_ENTRY are returned by getItemViewType.
                throw new RuntimeException("Can't create ViewHolder for unknown view type.");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MoreViewHolder) {
            ChooserHost clickHost = this.clickHost;
            ((MoreViewHolder)holder).label.setOnClickListener(new MoreButtonClickListener(clickHost));
        } else if (holder instanceof EntryViewHolder) {
            // When the counts differ, the more row occupies position 0, so floor rows shift down
            // by one: position 1 reads visibleItems[0].
            Floor item = this.visibleItems.get(this.visibleItems.size() != this.getItemCount() ? position - 1 : position);
            EntryViewHolder entryHolder = ((EntryViewHolder)holder);
            boolean isSelected = this.selected != null && item.toKey().equals(this.selected.toKey());
            MellaRexAdapter.SelectionListener listener = this.listener;
            entryHolder.label.setText(item.code);
            entryHolder.label.setChecked(isSelected);
            // A new listener is made on every bind, because a recycled holder may now show a
            // different floor.
            entryHolder.label.setOnClickListener(new FloorOptionClickListener(listener, item));

        }
    }

    public interface ChooserHost {}
    public interface SelectionListener {}
    public static final class EntryViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView label;
        public EntryViewHolder(CheckedTextView label) {
            super(label);
            this.label = label;
        }
    }
    public static final class MoreViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public MoreViewHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
    
}
