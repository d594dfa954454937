/*
 * Toggles an expandable drawer entry when its row is clicked. It takes the adapter's entry list,
 * puts the entry returned by toggleExpand at the same position, and hands the list back to the
 * adapter through setEntries.
 */
package app.menu.drawer;

import android.view.View;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExpandableEntryClickListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ExpandableEntry entry;

    public ExpandableEntryClickListener(WeakReference<TalnolorDrawerAdapter> adapterRef, ExpandableEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter != null) {
            List<NavigationMenuEntry> entries = adapter.getEntries();
            // Both contains and indexOf use equals, and indexOf picks the first equal entry. If
            // the list no longer holds the entry, the click does nothing.
            if (entries.contains(entry)) {
                entries.set(entries.indexOf(entry), entry.toggleExpand());
                // The modified list is passed back through setEntries, so the adapter processes
                // the replaced entry.
                adapter.setEntries(entries);
            }
        }
    }
}
