/*
 * Keeps a MellaRexView so FloorEntryClickListener can cast its Listener back and reach the view.
 */
package app.mellarex;

import de.talnolor.maps.mellarex.MellaRexView;

public final class EntryListenerHost implements FloorEntryAdapter.Listener {
    public final MellaRexView view;
    public EntryListenerHost(MellaRexView view) {
        this.view = view;
    }
}
