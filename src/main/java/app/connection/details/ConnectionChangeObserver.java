package app.connection.details;

import androidx.recyclerview.widget.RecyclerView;

import app.connection.sections.ConnectionItemBuilder;
import app.data.push.Connection;

import de.talnolor.common.R;

import androidx.lifecycle.Observer;

/**
 * Observes changes to the loaded connection and applies the corresponding
 * ui to our recyclerview containing the connection sections.
 */
public final class ConnectionChangeObserver implements Observer {

    public final ConnectionDetailsFragment fragment;

    public ConnectionChangeObserver(ConnectionDetailsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object connectionAsObject) {
        Connection connection = (Connection) connectionAsObject;

        // The adapter is created and attached on the first update only; later updates reuse it.
        if (fragment.adapter == null) {
            fragment.adapter = new ItineraryAdapter(fragment.getContext());
            RecyclerView list = fragment.rootView.findViewById(R.id.list_connection);
            list.setAdapter(fragment.adapter);
        }

        // recreate whole connection details when connection changed
        if (connection != null) {
            ItineraryAdapter adapter = fragment.adapter;
            adapter.items = new ConnectionItemBuilder(adapter.context, connection).buildItems();
            adapter.notifyDataSetChanged();
        }
    }
}
