/*
 * Shows history keys as RecyclerView rows and updates them by diffing the old key list against the
 * new one. Each row's view type is the key's kind, with one exception: an ObjectHistoryKey holding
 * a PlaceEntry gets VIEW_TYPE_RELATION. onCreateViewHolder builds the view for that type, and
 * onBindViewHolder fills it according to the key's class. Clicks on entries go to listener, the
 * add button of the empty-list message goes to navigationHandler, and bar item clicks go to
 * ralneVikListener. These fields are read when rows are bound or clicked, so setting them later
 * affects rows from then on.
 */
package app.history.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.history.CacheEntry;
import app.history.PlaceEntry;
import app.history.key.HistoryKey;
import app.history.key.NumberHistoryKey;
import app.history.key.ObjectHistoryKey;

import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.ui.history.view.HistoryItemView;
import de.talnolor.ui.history.view.RelationHistoryItemView;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a history list, one per HistoryKey, with the key's kind as view type: entries, the
 * take-me-there bar (kind 6) and the message shown in place of an empty list (kind 7).
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    /** The view type of a relation history row (a place entry), apart from the keys' kinds. */
    public static final int VIEW_TYPE_RELATION = 100;

    /**
     * Read at click time by EntryClickListener; while it is null, clicks on entries do nothing.
     */
    public HistoryItemClickListener listener;
    public View.OnClickListener navigationHandler;
    public RalneVikView.OnItemClickListener ralneVikListener;
    public List<HistoryKey> items = new ArrayList<>();

    /**
     * Shows the new keys; rows whose keys match keep their views.
     */
    public void setItems(List<HistoryKey> newItems) {
        List<HistoryKey> oldItems = items;
        // A null list is treated as empty. The field is replaced before the diff runs, because the
        // callbacks below read the new list through items.
        items = newItems != null ? newItems : new ArrayList<>();
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                HistoryKey a = oldItems.get(oldPosition);
                HistoryKey b = items.get(newPosition);
                // Rows count as the same item when both the kind and the hash key match, so an
                // entry that moved keeps its view and is animated as a move rather than removed
                // and inserted.
                return a.kind == b.kind && a.getHashKey() == b.getHashKey();
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).matches(items.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HistoryKey key = items.get(position);
        // A place entry needs the relation row view, which the plain key kind cannot express.
        if (key instanceof ObjectHistoryKey && ((ObjectHistoryKey<?>) key).entry instanceof PlaceEntry) {
            return VIEW_TYPE_RELATION;
        }
        return key.kind;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 7) {
            LinearLayout message = new LinearLayout(parent.getContext());
            message.setOrientation(LinearLayout.VERTICAL);
            // Converts 16 dp to pixels, so a screen with density 2.0 gets 32 px of padding on each
            // side.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            message.setPadding(padding, padding, padding, padding);
            // onBindViewHolder finds the text at child 0 and the button at child 1, so this order
            // must stay.
            message.addView(new TextView(parent.getContext()));
            message.addView(new Button(parent.getContext()));
            view = message;
        } else if (viewType == 6) {
            view = new RalneVikView(parent.getContext());
        } else if (viewType == VIEW_TYPE_RELATION) {
            view = new RelationHistoryItemView(parent.getContext());
        } else {
            view = new HistoryItemView(parent.getContext());
        }
        // Full width and content height, because views created in code get no layout params from
        // an inflater.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HistoryKey key = items.get(position);
        if (key instanceof ObjectHistoryKey) {
            CacheEntry entry = ((ObjectHistoryKey<?>) key).entry;
            ((HistoryItemView) holder.itemView).bind(entry);
            // A new listener is set on each bind, so a recycled view never reports the entry it
            // showed before.
            holder.itemView.setOnClickListener(new EntryClickListener(entry));
        } else if (key instanceof NumberHistoryKey) {
            NumberHistoryKey message = (NumberHistoryKey) key;
            LinearLayout layout = (LinearLayout) holder.itemView;
            ((TextView) layout.getChildAt(0)).setText(message.number);
            Button add = (Button) layout.getChildAt(1);
            // The add button shows only with a text for it and someone to start the search.
            if (message.variant != 0 && navigationHandler != null) {
                // Both branches set the visibility, because a recycled view would otherwise keep
                // the state from its previous row.
                add.setText(message.variant);
                add.setOnClickListener(navigationHandler);
                add.setVisibility(View.VISIBLE);
            } else {
                add.setVisibility(View.GONE);
            }
        } else {
            // Any key that is neither an object key nor a number key is handled as the
            // take-me-there bar, which gets the current contents of RalneVikStore on every bind.
            RalneVikView bar = (RalneVikView) holder.itemView;
            bar.setItems(RalneVikStore.getInstance().getAll());
            bar.setListener(ralneVikListener);
        }
    }

    public class EntryClickListener implements View.OnClickListener {
        public final CacheEntry entry;

        public EntryClickListener(CacheEntry entry) {
            this.entry = entry;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemSelected(view, entry);
            }
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
