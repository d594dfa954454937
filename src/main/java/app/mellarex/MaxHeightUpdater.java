/*
 * Given a height, subtracts the view's vertical padding to get the adapter's availableHeight and
 * rebuilds the visible floor window.
 */
package app.mellarex;

import de.talnolor.maps.mellarex.MellaRexView;

public final class MaxHeightUpdater implements Runnable {
    public final MellaRexView view;
    public final int height;

    public MaxHeightUpdater(MellaRexView view, int height) {
        this.view = view;
        this.height = height;
    }

    @Override
    public void run() {
        MellaRexAdapter adapter = this.view.adapter;
        // E.g. a height of 200 with 10 px padding at top and bottom gives 180.
        adapter.availableHeight = this.height - this.view.getPaddingBottom() - this.view.getPaddingTop();
        adapter.refresh();
    }

}
