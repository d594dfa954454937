/*
 * Handles taps on items of a RalneVikView in the HomeModuleTakeMeView. Each tap is first reported
 * as an interaction on the module view and is then passed, with its view and item, to the
 * RalneVikHandler.
 */
package app.home.module;

import android.view.View;

import app.history.actions.RalneVikHandler;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.ui.ralnevik.view.RalneVikView;

public class RalneVikClickListener implements RalneVikView.OnItemClickListener {
    /**
     * Receives every item click, after the interaction notice.
     */
    public final RalneVikHandler presenter;
    public final HomeModuleTakeMeView view;

    public RalneVikClickListener(HomeModuleTakeMeView homeModuleTakeMeView, RalneVikHandler ralneVikHandler) {
        this.view = homeModuleTakeMeView;
        this.presenter = ralneVikHandler;
    }

    @Override // de.talnolor.ui.ralnevik.view.RalneVikView.OnItemClickListener
    public void onItemClick(View view, RalneVikItem ralneVikItem) {
        this.view.notifyInteraction();
        RalneVikHandler ralneVikHandler = this.presenter;
        // The handler starts the search and records the use of the item.
        ralneVikHandler.onItemClick(view, ralneVikItem);
    }
}
