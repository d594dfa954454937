/*
 * Lets DiffUtil compare one range of a TreeAdapter's rows: old rows come from a snapshot list, new
 * rows from the live flatNodes, both read from offset on, while the adapter decides identity and
 * content.
 */
package app.ui.list;

import java.util.List;

public class TreeDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {

    public final TreeAdapter adapter;
    public final int oldListSize;
    public final int newListSize;
    public final List oldItems;
    public final int offset;

    public TreeDiffCallback(TreeAdapter adapter, int oldListSize, int newListSize,
            List oldItems, int offset) {
        this.adapter = adapter;
        this.oldListSize = oldListSize;
        this.newListSize = newListSize;
        this.oldItems = oldItems;
        this.offset = offset;
    }

    @Override
    public int getNewListSize() {
        return this.newListSize;
    }

    @Override
    public int getOldListSize() {
        return this.oldListSize;
    }

    @Override
    public boolean areItemsTheSame(int i, int i2) {
        // DiffUtil indices start at 0 within the range, so offset maps them to full-list rows; the
        // two sizes are the removed and re-added row counts.
        return adapter.areItemsTheSame(
                (TreeAdapter.TreeNode) oldItems.get(i + offset),
                (TreeAdapter.TreeNode) adapter.flatNodes.get(i2 + offset));
    }

    @Override
    public boolean areContentsTheSame(int i, int i2) {
        return adapter.areContentsTheSame(
                (TreeAdapter.TreeNode) oldItems.get(i + offset),
                (TreeAdapter.TreeNode) adapter.flatNodes.get(i2 + offset));
    }
}
