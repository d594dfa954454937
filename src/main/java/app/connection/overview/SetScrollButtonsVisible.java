/*
 * Runnable that shows or hides both scroll button views together. scrollAbove is set only when the
 * buttons are split above and below the list. updateScrollButtons queues this runnable on the UI
 * thread.
 */
package app.connection.overview;

import app.display.ViewUtils;

public class SetScrollButtonsVisible implements Runnable {
    private final ConnectionOverviewController controller;
    private final boolean visible;

    public SetScrollButtonsVisible(ConnectionOverviewController controller, boolean visible) {
        this.controller = controller;
        this.visible = visible;
    }

    @Override
    public void run() {
        ExpandItems expandItems = controller.overview;
        boolean visible = this.visible;
        ViewUtils.setVisibleOrGoneSimple(expandItems.scrollAbove, visible);
        ViewUtils.setVisibleOrGoneSimple(expandItems.scrollBelow, visible);
    }
}
