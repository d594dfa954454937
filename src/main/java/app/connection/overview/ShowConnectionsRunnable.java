/*
 * Runnable used when a search fails before any list has loaded. It puts the error text into the
 * adapter's suggestion and hides the loading view. It then replaces the shown list with the
 * loading view followed by the adapter's emptyView and refreshes the ExpandView directly.
 */
package app.connection.overview;

import android.view.View;

import java.util.ArrayList;

public class ShowConnectionsRunnable implements Runnable {
    private final ConnectionOverviewController.ConnectionListener listener;
    private final CharSequence text;

    public ShowConnectionsRunnable(ConnectionOverviewController.ConnectionListener listener, CharSequence text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        listener.controller.adapter.setSuggestion(text);
        listener.controller.overview.setLoadingVisible(false);
        // Show only the message view below the loading view
        ArrayList<View> views = new ArrayList<>(1);
        views.add(listener.controller.adapter.emptyView);
        listener.controller.overview.views = views;
        views.add(0, listener.controller.overview.loadingView);
        // Force expandable layout update
        listener.controller.expandView.updateViews();
    }
}
