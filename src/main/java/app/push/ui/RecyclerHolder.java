/*
 * Stores a RecyclerView as a SubscriptionListAdapter.SubscriptionListener; it declares no listener
 * methods of its own and only keeps the view.
 */
package app.push.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.push.subscriptions.SubscriptionListAdapter;

public final class RecyclerHolder implements SubscriptionListAdapter.SubscriptionListener {

    public final RecyclerView recyclerView;

    public RecyclerHolder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
