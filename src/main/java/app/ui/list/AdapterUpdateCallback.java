/*
 * Forwards list-update events to a TreeAdapter after shifting each position by a fixed offset, so
 * a diff computed on one sub-range of rows is applied to the right adapter rows.
 */
package app.ui.list;

public class AdapterUpdateCallback implements androidx.recyclerview.widget.ListUpdateCallback {
    public final TreeAdapter adapter;
    /**
     * Adapter row of the sub-range's first item; with offset 3, an insert of 2 items at 0 becomes
     * notifyItemRangeInserted(3, 2).
     */
    public final int offset;

    public AdapterUpdateCallback(TreeAdapter adapter, int i) {
        this.adapter = adapter;
        this.offset = i;
    }

    @Override
    public void onRemoved(int i, int i2) {
        this.adapter.notifyItemRangeRemoved(this.offset + i, i2);
    }

    @Override
    public void onMoved(int i, int i2) {
        this.adapter.notifyItemMoved(this.offset + i, i2 + this.offset);
    }

    @Override
    public void onInserted(int i, int i2) {
        this.adapter.notifyItemRangeInserted(this.offset + i, i2);
    }

    @Override
    public void onChanged(int i, int i2, Object obj) {
        this.adapter.notifyItemRangeChanged(this.offset + i, i2, obj);
    }
}
