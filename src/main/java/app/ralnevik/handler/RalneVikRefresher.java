/*
 * Runnable that subscribes the given view's refreshObserver to the store's live list of all items;
 * observeForever keeps that observer active until it is explicitly removed.
 */
package app.ralnevik.handler;

import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.ui.ralnevik.view.RalneVikView;

public final class RalneVikRefresher implements Runnable {
    public final RalneVikView view;

    public RalneVikRefresher(RalneVikView ralneVikView) {
      this.view = ralneVikView;
    }

    @Override
    public final void run() {
      RalneVikView ralneVikView = this.view;
      RalneVikStore.getInstance().getAllLive().observeForever(ralneVikView.refreshObserver);
    }
}
