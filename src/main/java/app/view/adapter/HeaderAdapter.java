/*
 * Wraps a RecyclerView adapter and puts a list of header views before its items. Positions below
 * headers.size() are header rows, and each later position p maps to wrapped position p minus the
 * header count, so with 2 headers outer position 5 is wrapped item 3. Header rows share one
 * FrameLayout holder type and get their header view at bind time. DataObserver relays the wrapped
 * adapter's change events with the same shift, so the outer list stays in step.
 */
package app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final ViewGroup container;

        public HeaderViewHolder(ViewGroup container) {
            super(container);
            this.container = container;
        }
    }

    // view type used for the header rows placed before the wrapped adapter's items
    private static final int VIEW_HOLDER_TYPE_HEADER = 4323;

    /**
     * Changes to this list are not reported to observers, so callers must notify the adapter
     * themselves.
     */
    public final List<View> headers = new ArrayList<>(1);
    public final RecyclerView.Adapter<VH> wrapped;

    public HeaderAdapter(RecyclerView.Adapter<VH> wrapped) {
        this.wrapped = wrapped;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_HOLDER_TYPE_HEADER) {
            final Context context = parent.getContext();

            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return new HeaderViewHolder(container);
        }

        return wrapped.onCreateViewHolder(parent, viewType);
    }

    public int getItemViewType(int position) {
        position -= headers.size();
        return position < 0 ? VIEW_HOLDER_TYPE_HEADER : wrapped.getItemViewType(position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Header positions run from 0 to headers.size()-1, so the position indexes the list
            // directly.
            View header = headers.get(position);
            if (viewHolder.container.getChildCount() > 0) {
                viewHolder.container.removeAllViews();
            }
            // A view can have only one parent, and addView throws if it already has one, so the
            // header is detached from whatever container last held it.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            viewHolder.container.addView(header);
        } else {
            // The cast to VH is unchecked; non-header holders here come from the wrapped adapter's
            // own onCreateViewHolder.
            wrapped.onBindViewHolder((VH) holder, position - headers.size());
        }
    }

    public int getItemCount() {
        return headers.size() + wrapped.getItemCount();
    }

    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Every outer registration also subscribes dataObserver to the wrapped adapter, so the
        // wrapped adapter's events reach this adapter's observers.
        wrapped.registerAdapterDataObserver(dataObserver);
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrapped.unregisterAdapterDataObserver(dataObserver);
    }

    public final DataObserver dataObserver = new DataObserver();

    public class DataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Wrapped positions are shifted by the header count: with 1 header, an insert of 3
            // items at wrapped position 0 is reported at position 1.
            notifyItemRangeInserted(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // A move is reported as a full data change, not as a shifted move.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
        }
    }
}
