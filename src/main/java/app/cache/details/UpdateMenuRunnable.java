/*
 * Starts push setup on the UI thread for the details screen when feature flag 1 is on, request
 * params exist and the connection has a section that is not a Leg.
 */
package app.cache.details;

import app.data.push.Leg;
import app.navigation.TalnolorConfig;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

public final class UpdateMenuRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public UpdateMenuRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen screen = this.screen;
        // true as soon as one section is not a Leg
        boolean hasOtherSection = false;
        // For example, [Leg, other] sets the flag, while [Leg, Leg] or zero sections leave it
        // false.
        for (int i = 0; i < screen.connection.getSectionCount(); i++) {
            if (!hasOtherSection && screen.connection.getSection(i) instanceof Leg) {
                hasOtherSection = false;
            } else {
                hasOtherSection = true;
            }
        }
        if (TalnolorConfig.instance.isFeatureEnabled(1) && screen.requestParams != null && hasOtherSection) {
            AppUtils.runOnUiThread(() -> screen.setupConnectionPush(null));
        }
    }
}
