package app.screen;

import app.ui.base.ScreenFragment;
import app.core.data.request.location.LocationSearchRequest;

public final class BackPressedHandler implements ScreenFragment.BackHandler {
    public final LocationVerifyScreen owner;

    public BackPressedHandler(LocationVerifyScreen locationVerifyScreen) {
        this.owner = locationVerifyScreen;
    }

    @Override
    public final boolean run() {
        LocationVerifyScreen locationVerifyScreen = this.owner;
        LocationSearchRequest request = locationVerifyScreen.request;
        // Any running search is cancelled before returning a null result. The handler always
        // returns false.
        if (request != null) {
            request.cancel();
        }
        locationVerifyScreen.returnResult(null);
        return false;
    }
}
