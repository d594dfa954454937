/*
 * Keeps the list and an optional empty view in step with the adapter's item count: an observer
 * registered on the current adapter calls updateEmptyView on changes, inserts and removes, and
 * each setter calls it too. Two flags decide whether the empty view may show and whether the list
 * itself hides when empty.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an empty view in its place while its adapter has no items. The empty
 * view can be switched off (e.g. while loading), and the list itself can stay visible when empty.
 */
public class RecyclerViewWithEmptyView extends RecyclerView {
    public View emptyView;
    public boolean hideRecyclerViewWhenEmpty = true;
    public boolean emptyViewEnabled = true;

    /**
     * Moves and item-range changes keep the count, so only these three callbacks are overridden.
     */
    public final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerViewWithEmptyView(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the old adapter before the swap, so its later changes no longer
        // touch this view.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setHideRecyclerViewWhenEmpty(boolean hide) {
        this.hideRecyclerViewWhenEmpty = hide;
        // With hiding off, updateEmptyView stops setting the list's visibility, so a list left
        // GONE earlier is made visible here.
        if (!hide) {
            setVisibility(VISIBLE);
        }
        updateEmptyView();
    }

    public void setEmptyViewEnabled(boolean enabled) {
        this.emptyViewEnabled = enabled;
        updateEmptyView();
    }

    public void updateEmptyView() {
        Adapter adapter = getAdapter();
        // No adapter counts as empty.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        if (emptyView != null) {
            // With 0 items and the empty view disabled, the empty view is GONE and, while hiding
            // is on, the list too.
            emptyView.setVisibility(empty && emptyViewEnabled ? VISIBLE : GONE);
        }
        if (hideRecyclerViewWhenEmpty) {
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
