/*
 * Click listener for the later button: it hides the scroll buttons, then asks the controller's
 * search service to load later connections. The callback must be a ScrollButtonsListener.
 */
package app.connection.overview;

import android.view.View;

public class LaterClick implements View.OnClickListener {

    private final ExpandItems.ScrollCallbacks callbacks;

    public LaterClick(ExpandItems items, ExpandItems.ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        ConnectionOverviewController.ScrollButtonsListener callback = (ConnectionOverviewController.ScrollButtonsListener) callbacks;
        ConnectionOverviewController.updateScrollButtons(callback.controller, false);
        callback.controller.dataSource.loadLater();
    }
}
