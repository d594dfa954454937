/*
 * Runnable that shows or hides the last button according to the flag computed in the controller's
 * onResult.
 */
package app.connection.overview;

import app.display.ViewUtils;

public class ShowLastButton implements Runnable {

    private final ExpandItems items;
    private final boolean visible;

    public ShowLastButton(ExpandItems items, boolean visible) {
        this.items = items;
        this.visible = visible;
    }

    @Override
    public void run() {
        ViewUtils.setVisibleOrGoneSimple(items.lastButton, visible);
    }
}
