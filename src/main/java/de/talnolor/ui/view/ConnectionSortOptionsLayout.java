/*
 * Shows a group's sort orders as a horizontal row of labels and keeps the chosen one in the
 * AppPreferences singleton's sortType. selectSortOption stores a type and tells the adapter to
 * rebind, so each label compares its mode with the new value and the highlight moves. Clicks on a
 * label go to SortModeClickListener with the holder and its mode.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.ui.SortModeClickListener;
import app.navigation.AppPreferences;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

/**
 * The sort orders the selected connection group offers, side by side; the chosen one (kept in
 * AppPreferences.sortType) sorts the overview's connections.
 */
public class ConnectionSortOptionsLayout extends RecyclerView {

    public ConnectionSortOptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public TalnolorDataTypes.ConnectionSortType getSelectedSort() {
        return AppPreferences.getInstance().sortType;
    }

    public void selectSortOption(TalnolorDataTypes.ConnectionSortType sortType) {
        AppPreferences.getInstance().sortType = sortType;
        // Without an adapter only the preference changes; the labels pick it up when they are next
        // bound.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** One button per sort order of a group. */
    public static class SortModeAdapter extends RecyclerView.Adapter<SortModeAdapter.SortModeViewHolder> {

        /** Told (as the overview's SortOptionsAdapter) after a sort order was chosen. */
        public interface OnSortModeChangedListener {
        }

        public final Context context;
        public final ConnectionGroupConfiguration group;
        /**
         * Fetched once at construction; bind reads sortType from it each time a label is bound.
         */
        public final AppPreferences preferences = AppPreferences.getInstance();
        public OnSortModeChangedListener listener;

        public SortModeAdapter(Context context, ConnectionGroupConfiguration group) {
            this.context = context;
            this.group = group;
        }

        @Override
        public int getItemCount() {
            // A group without a sort mode list shows no labels instead of failing.
            return group.getAvailableSortModes() != null ? group.getAvailableSortModes().size() : 0;
        }

        @NonNull
        @Override
        public SortModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.haf_sort_option_padding);
            view.setPadding(padding, padding, padding, padding);
            view.setBackgroundResource(R.drawable.haf_bg_sort_option);
            return new SortModeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SortModeViewHolder holder, int position) {
            // Only reached for positions below getItemCount, which is 0 when the list is null.
            holder.bind(group.getAvailableSortModes().get(position));
        }

        public class SortModeViewHolder extends RecyclerView.ViewHolder {
            public final SortModeAdapter adapter = SortModeAdapter.this;
            public final TextView label;

            public SortModeViewHolder(TextView view) {
                super(view);
                label = view;
            }

            public void bind(ConnectionSortMode mode) {
                // Labels are looked up by the sort type's ordinal, so haf_connection_sort_types
                // must list one label per type in the enum's declaration order.
                String[] labels = context.getResources().getStringArray(R.array.haf_connection_sort_types);
                label.setText(labels[mode.getType().ordinal()]);
                boolean selected = mode.getType() == preferences.sortType;
                label.setSelected(selected);
                // White text for the chosen order, blue for the rest; both colors are fully opaque
                // (alpha FF).
                label.setTextColor(selected ? 0xFFFFFFFF : 0xFF1565C0);
                // A new listener on each bind, so a recycled holder always reports the mode it
                // currently shows.
                label.setOnClickListener(new SortModeClickListener(this, mode));
            }
        }
    }
}
