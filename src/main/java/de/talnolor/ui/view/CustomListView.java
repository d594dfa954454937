package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.list.CustomListItemAdapter;

/**
 * A vertical list that shows every row its adapter builds (no recycling), for short lists inside
 * scrolling screens. An empty adapter shows the adapter's own view for no rows, if it has one.
 */
public class CustomListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    /** The adapter's link to the list it fills (see CustomListItemAdapter.refresh). */
    public interface AdapterListener {
    }

    public class AdapterListenerImpl implements AdapterListener {
        public final CustomListView this$0 = CustomListView.this;
    }

    /** Not public: Kotlin's listView.adapter = ... would write the field and skip setAdapter's rows. */
    CustomListItemAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CustomListItemAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CustomListItemAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.listener = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.listener = new AdapterListenerImpl();
        }
        rebuildViews();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        rebuildViews();
    }

    /**
     * Builds the rows anew from the adapter, which is linked to this list here too, so its refresh reaches
     * the list.
     */
    public void rebuildViews() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.listener = new AdapterListenerImpl();
        int count = adapter.getCount();
        if (count == 0) {
            View empty = adapter.createView(this);
            if (empty != null) {
                addView(empty);
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            View row = adapter.createViewAt(i, this);
            if (row == null) {
                continue;
            }
            if (onItemClickListener != null) {
                int position = i;
                row.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, position));
            }
            addView(row);
        }
    }
}
