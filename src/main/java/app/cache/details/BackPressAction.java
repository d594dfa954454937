/*
 * Back-press handler for the connection request screen, consulted through
 * ScreenFragment.ActionHandler, where returning true consumes the press. An expanded map is
 * collapsed before any running search is considered, so one press never does both.
 */
package app.cache.details;

import app.connection.search.BaseConnectionSearch;
import app.map.params.MapScreenContext;
import app.ui.base.ScreenFragment;

public final class BackPressAction implements ScreenFragment.ActionHandler {
    public final ConnectionRequestScreen presenter;

    public BackPressAction(ConnectionRequestScreen plannerFragment) {
        this.presenter = plannerFragment;
    }

    // Closes a visible map first, otherwise cancels a running search; true if the back press was handled.
    @Override
    public final boolean run() {
        ConnectionRequestScreen plannerFragment = this.presenter;
        MapScreenContext mapScreenContext = plannerFragment.mapHolder;
        boolean searchRunning = false;
        // Boolean.TRUE.equals treats a null expanded value as collapsed.
        if (mapScreenContext != null && Boolean.TRUE.equals(mapScreenContext.mapViewModel.expanded.getValue())) {
            plannerFragment.mapHolder.mapViewModel.setExpanded(false);
            return true;
        }
        BaseConnectionSearch baseConnectionSearch = plannerFragment.requestActions;
        // A search counts as running only while it has a current request. With no search object
        // the press is not handled, and false lets the default back behaviour apply.
        if (baseConnectionSearch != null && (baseConnectionSearch.getCurrentRequest() != null ? 1 : 0) != 0) {
            searchRunning = true;
        }
        if (!searchRunning) {
            return false;
        }
        baseConnectionSearch.cancelSearch();
        return true;
    }
}
