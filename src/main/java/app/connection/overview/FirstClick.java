/*
 * Click listener for the first button: it hides the scroll buttons, then asks the controller's
 * search service for the first connection. The callback must be a ScrollButtonsListener.
 */
package app.connection.overview;

import android.view.View;

public class FirstClick implements View.OnClickListener {

    private final ExpandItems.ScrollCallbacks callback;

    public FirstClick(ExpandItems items,  ExpandItems.ScrollCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ConnectionOverviewController.ScrollButtonsListener callback = (ConnectionOverviewController.ScrollButtonsListener) this.callback;
        ConnectionOverviewController.updateScrollButtons(callback.controller, false);
        callback.controller.dataSource.searchFirstConnection();
    }
}
