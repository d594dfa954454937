/*
 * Lists every floor in items as a checkable row inside the bottom sheet, with no height window and
 * no "more" row. FloorListListener replaces items and SelectedEntryListener sets selected, and
 * each then calls notifyDataSetChanged. onBindViewHolder checks the row whose key matches selected
 * and gives it a FloorEntryClickListener that carries the shared listener and that row's floor.
 */
package app.mellarex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.push.Floor;
import de.talnolor.android.map.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView-Adapter for the MellaRexBottomSheetContent. Creates a list of floors.
 */
public class FloorEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Floor> items = new ArrayList<>();
    public Floor selected;
    /**
     * An empty marker interface; FloorEntryClickListener expects an EntryListenerHost here and
     * casts to it.
     */
    public final Listener listener;

    public FloorEntryAdapter(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haf_view_floor_chooser_bottom_sheet_entry, parent, false);
        CheckedTextView label = view.findViewById(R.id.text_map_floor_chooser_entry);
        return new EntryViewHolder(label);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Floor item = this.items.get(position);
        EntryViewHolder entryHolder = ((EntryViewHolder)holder);
        // Rows match by toKey() rather than by identity, so a different Floor object with the same
        // key still shows as checked; a null selected leaves every row unchecked.
        boolean isSelected = this.selected != null && item.toKey().equals(this.selected.toKey());
        FloorEntryAdapter.Listener listener = this.listener;
        entryHolder.label.setText(item.code);
        entryHolder.label.setChecked(isSelected);
        // A new listener is made on every bind, because a recycled holder may now show a different
        // floor.
        entryHolder.label.setOnClickListener(new FloorEntryClickListener(listener, item));

    }

    public interface Listener {}
    public static final class EntryViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView label;

        public EntryViewHolder(CheckedTextView label) {
            super(label);
            this.label = label;

        }

    }
}
