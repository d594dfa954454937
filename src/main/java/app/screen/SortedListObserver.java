/*
 * Replaces the profile adapter's items with a sorted copy of each new observed list and redraws
 * the adapter.
 */
package app.screen;

import app.ui.list.ProfileListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SortedListObserver implements androidx.lifecycle.Observer {

    public final ProfileListFragment owner;

    public SortedListObserver(ProfileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object t) {
        List list = (List) t;
        ProfileListAdapter adapter = this.owner.profileAdapter;
        // A null list counts as empty.
        List elements = list == null ? Collections.emptyList() : list;
        // The copy is sorted by the elements' natural order, so they must be Comparable. The
        // observed list itself is not reordered.
        Collections.sort(adapter.items = new ArrayList(elements));
        adapter.notifyDataSetChanged();
    }

}
