/*
 * Toggles a subscription row open or closed on tap and collapses the group's other expanded rows
 * when one opens. It then reports every changed row to the group's listener and scrolls the list
 * to the tapped row.
 */
package app.push.subscriptions;

import android.view.View;

import app.ui.list.TreeAdapter;
import app.push.ui.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public final class ExpandClickListener implements View.OnClickListener {
    public final SubscriptionListAdapter.SubscriptionViewHolder holder;

    public ExpandClickListener(SubscriptionListAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder.currentNode() instanceof SubscriptionItem) {
            SubscriptionItem item = (SubscriptionItem) this.holder.currentNode();
            // The flag flips before the expand listener is checked, so a row without an expand
            // listener still changes state.
            item.expanded = !item.expanded;
            if (item.expandListener != null) {
                // The listener is used as a SelectableGroup.EmptyCallback, and any other type
                // makes the casts below throw.
                SubscriptionItem.ExpandListener expandListener = item.expandListener;
                // Collects every row whose expanded flag changed, starting with the tapped one.
                List<SubscriptionItem> list = new ArrayList<>();
                list.add(item);
                if (item.expanded) {
                    // expanding one item collapses every other expanded item of the group
                    for (TreeAdapter.TreeNode otherNode : (List<TreeAdapter.TreeNode>) ((SelectableGroup.EmptyCallback) expandListener).group.items) {
                        if (otherNode != item && (otherNode instanceof SubscriptionItem)) {
                            SubscriptionItem other = (SubscriptionItem) otherNode;
                            if (other.expanded) {
                                other.expanded = false;
                                list.add(other);
                            }
                        }
                    }
                    // Example: with A expanded, tapping B sets B to true and A to false.
                    // onGroupAdded fires, and then onSelectionSubmitted receives [B, A].
                    SelectableGroup group = ((SelectableGroup.EmptyCallback) expandListener).group;
                    group.listener.onGroupAdded(group);
                } else {
                    SelectableGroup group = ((SelectableGroup.EmptyCallback) expandListener).group;
                    group.listener.onGroupRemoved(group);
                }
                ((SelectableGroup.EmptyCallback) expandListener).group.listener.onSelectionSubmitted(list);
            }
        }
        // Runs whatever the node type, and needs the adapter listener to be a RecyclerHolder.
        if (this.holder.adapter.listener != null) {
            ((RecyclerHolder) this.holder.adapter.listener).recyclerView.smoothScrollToPosition(this.holder.getAdapterPosition());
        }
    }
}
