/*
 * Observes the shared item list and pushes it into the request screen's adapter, then redraws the
 * dial.
 */
package app.dial.screen;

import java.util.List;

import androidx.lifecycle.Observer;

import de.talnolor.data.ralnevik.RalneVikItem;

public final class RequestItemsObserver implements Observer {
    public final DialRequestFragment fragment;

    public RequestItemsObserver(DialRequestFragment dialRequestFragment) {
        this.fragment = dialRequestFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DialRequestFragment dialRequestFragment = this.fragment;
        List<RalneVikItem> list = (List) obj;
        DialAdapter dialAdapter = dialRequestFragment.adapter;
        // A null list clears the current list in place; otherwise the adapter takes over the given
        // list.
        if (list == null) {
            dialAdapter.items.clear();
        } else {
            dialAdapter.items = list;
        }
        // The whole dial is redrawn, since any slot may have changed.
        dialAdapter.notifyDataSetChanged();
    }
}
