/*
 * Serves as a base for RecyclerView adapters whose rows all use one layout resource. Every view
 * type inflates layoutRes, and binding is passed to the subclass's bindView with the row view and
 * its position.
 */
package app.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import androidx.lifecycle.LifecycleOwner;

public abstract class SingleLayoutAdapter extends RecyclerView.Adapter<SingleLayoutAdapter.ItemViewHolder> {
    public final int layoutRes;

    /**
     * Starts empty, so get() returns null until a caller assigns an owner. The weak reference does
     * not keep the owner alive.
     */
    public WeakReference<LifecycleOwner> owner = new WeakReference<>(null);

    public SingleLayoutAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public @NonNull
    ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindView(holder.itemView, position);
    }

    public abstract void bindView(final View itemView, final int position);

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
