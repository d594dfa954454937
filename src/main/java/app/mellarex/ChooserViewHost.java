/*
 * Keeps a MellaRexView so MoreButtonClickListener can reach it through the ChooserHost marker
 * interface.
 */
package app.mellarex;

import de.talnolor.maps.mellarex.MellaRexView;

public final class ChooserViewHost implements MellaRexAdapter.ChooserHost {
    public final MellaRexView view;
    public ChooserViewHost(MellaRexView view) {
        this.view = view;
    }
}
