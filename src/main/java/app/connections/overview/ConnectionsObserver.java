/*
 * Applies a new ConnectionList to the overview's RecyclerView. On the first call it creates the
 * adapter, gives it a SearchHolder for row clicks and attaches it to the list. On every call it
 * copies the connections into a new ArrayList and swaps that list into the adapter. It then either
 * refreshes all rows, when there was no previous list, or dispatches a DiffUtil diff between the
 * old and new lists.
 */
package app.connections.overview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.connection.search.AppContext;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

final class ConnectionsObserver implements Observer<ConnectionList>
{
	@NonNull private final ConnectionsOverviewFragment fragment;

	public ConnectionsObserver(@NonNull ConnectionsOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onChanged(ConnectionList connections)
	{
		if (fragment.adapter == null) {
			ConnectionsAdapter adapter = new ConnectionsAdapter(new AppContext(fragment.requireContext()));
			adapter.listener = new SearchHolder(fragment.searchModel);
			fragment.adapter = adapter;
			RecyclerView list = fragment.rootView.findViewById(R.id.list_connection);
			list.setAdapter(adapter);
		}

		ConnectionsAdapter adapter = fragment.adapter;
		// The old list is kept before it is replaced, because the diff needs both lists.
		List<Connection> oldItems = adapter.connections;

		List<Connection> items = new ArrayList<>();
		// Null data becomes an empty list, which clears all rows.
		if (connections != null) {
			for (int i = 0; i < connections.getCount(); i++) {
				items.add(connections.getConnection(i));
			}
		}

		adapter.connections = items;

		if (oldItems == null) {
			adapter.notifyDataSetChanged();
		}
		else {
			// The true argument turns on move detection. Updates are dispatched after
			// adapter.connections already points at the new list, as AdapterListUpdateCallback
			// expects.
			DiffUtil.calculateDiff(new ConnectionsAdapter.ConnectionDiffCallback(oldItems, items), true).dispatchUpdatesTo(new androidx.recyclerview.widget.AdapterListUpdateCallback(adapter));
		}
	}
}
