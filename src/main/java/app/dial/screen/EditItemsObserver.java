/*
 * Observes the shared item list and pushes it into the edit screen's adapter, then redraws the
 * dial.
 */
package app.dial.screen;

import java.util.List;

import androidx.lifecycle.Observer;

import de.talnolor.data.ralnevik.RalneVikItem;

public final class EditItemsObserver implements Observer {
    public final DialEditFragment fragment;

    public EditItemsObserver(DialEditFragment dialEditFragment) {
        this.fragment = dialEditFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DialEditFragment dialEditFragment = this.fragment;
        List<RalneVikItem> list = (List) obj;
        DialEditAdapter dialEditAdapter = dialEditFragment.editAdapter;
        // A null list clears the adapter's current list in place; otherwise the adapter takes over
        // the list object itself.
        if (list == null) {
            dialEditAdapter.items.clear();
        } else {
            dialEditAdapter.items = list;
        }
        // A full refresh is needed because the slot count stays fixed while slot contents change.
        dialEditAdapter.notifyDataSetChanged();
    }
}
