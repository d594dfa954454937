/*
 * Click listener for the earlier button: it hides the scroll buttons through the controller, then
 * asks the controller's search service to load earlier connections. The callback must be a
 * ScrollButtonsListener.
 */
package app.connection.overview;

import android.view.View;

public class EarlierClick implements View.OnClickListener {

    private final ExpandItems.ScrollCallbacks callback;

    public EarlierClick(ExpandItems items, ExpandItems.ScrollCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ConnectionOverviewController.ScrollButtonsListener callback = (ConnectionOverviewController.ScrollButtonsListener) this.callback;
        ConnectionOverviewController.updateScrollButtons(callback.controller, false);
        callback.controller.dataSource.loadEarlier();
    }
}
