/*
 * Back-press handler for LocationVerifyScreen that stops any running location search and hands a
 * null result back to the screen.
 */
package app.screen;

import app.ui.base.ScreenFragment;
import app.location.request.LocationSearchService;

public final class BackPressedHandler implements ScreenFragment.ActionHandler {
    public final LocationVerifyScreen owner;

    public BackPressedHandler(LocationVerifyScreen locationVerifyScreen) {
        this.owner = locationVerifyScreen;
    }

    @Override
    public final boolean run() {
        LocationVerifyScreen locationVerifyScreen = this.owner;
        LocationSearchService request = locationVerifyScreen.searchService;
        // The search service may not exist yet, so cancelling is skipped when it is null; the null
        // result is returned either way.
        if (request != null) {
            request.cancelAll();
        }
        locationVerifyScreen.returnResult(null);
        return false;
    }
}
