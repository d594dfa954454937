/*
 * Sends a tap on a subscription row's delete button to that row's action handler, together with
 * the row's payload.
 */
package app.push.subscriptions;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final SubscriptionListAdapter.SubscriptionViewHolder holder;

    public DeleteClickListener(SubscriptionListAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder.currentNode() instanceof SubscriptionItem) {
            SubscriptionItem item = (SubscriptionItem) this.holder.currentNode();
            // Rows bound without an action handler ignore the tap.
            if (item.actions != null) {
                item.actions.onDeleteClick(item.payload);
            }
        }
    }
}
