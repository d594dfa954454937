/*
 * Keeps a MellaRexView so FloorOptionClickListener can reach it through the SelectionListener
 * marker interface.
 */
package app.mellarex;

import de.talnolor.maps.mellarex.MellaRexView;

public final class MoreListenerHost implements MellaRexAdapter.SelectionListener {
    public final MellaRexView view;
    public MoreListenerHost(MellaRexView view) {
        this.view = view;
    }
}
