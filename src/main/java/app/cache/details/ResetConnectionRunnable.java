/*
 * Clears the start and target locations in the controller's current request params, applies the
 * changed params and then, if a planner mode is set, navigates back.
 */
package app.cache.details;

import app.planner.request.ConnectionRequestController;
import app.conn.search.ConnectionRequestParams;

public final class ResetConnectionRunnable implements Runnable {
    public final ConnectionRequestScreen fragment;

    @Override
    public final void run() {
        ConnectionRequestController controller = fragment.requestActions;
        ConnectionRequestParams request = controller.requestHolder.getParams();
        request.startLocation = null;
        request.targetLocation = null;
        controller.applyRequest(request);
        // Without a planner mode the screen stays where it is after the reset.
        if (fragment.plannerMode != null) {
            fragment.plannerMode.navigateBack();
        }
    }


    public ResetConnectionRunnable(ConnectionRequestScreen fragment) {
        this.fragment = fragment;
    }
}
