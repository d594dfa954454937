/*
 * Forwards a click on a drawer row to the adapter's entry click listener, together with the menu
 * entry this listener was built for. The adapter is held only through a weak reference.
 */
package app.menu.drawer;

import android.view.View;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ClickableMenuEntry;

import java.lang.ref.WeakReference;

public class ClickableEntryListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ClickableMenuEntry entry;

    public ClickableEntryListener(WeakReference<TalnolorDrawerAdapter> adapterRef, ClickableMenuEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // If the adapter has already been collected, the click is ignored. Otherwise the clicked
        // view's context is passed on with the entry.
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter != null) {
            adapter.entryClickListener.onEntryClicked(v.getContext(), entry);
        }
    }
}
