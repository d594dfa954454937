/*
 * Runnable that asks the controller's ExpandView to update its views; showViews posts it to the
 * main looper.
 */
package app.connection.overview;

public class ExpandViewRefresh implements Runnable {
    private final ConnectionOverviewController controller;

    public ExpandViewRefresh(ConnectionOverviewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.expandView.updateViews();
    }
}
