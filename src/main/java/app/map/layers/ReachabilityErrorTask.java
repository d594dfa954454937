/*
 * Runs on the main thread after a failed fetch or an invalid bounding box. It reports false to the
 * callback, then shows an error dialog with one OK button on the controller's context.
 */
package app.map.layers;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.map.R;

public final class ReachabilityErrorTask implements Runnable {
    public final ReachabilityController controller;

    public ReachabilityErrorTask(ReachabilityController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ReachabilityController controller = this.controller;
        controller.notifyCallback(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
        builder.setMessage(R.string.haf_map_reachability_not_available_error);
        builder.setPositiveButton(R.string.haf_ok, null);
        builder.show();
    }
}
