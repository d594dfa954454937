/*
 * Runnable that shows or hides the first button according to the flag computed in the controller's
 * onResult.
 */
package app.connection.overview;

import app.display.ViewUtils;

public class ShowFirstButton implements Runnable {

    private final ExpandItems items;
    private final boolean visible;

    public ShowFirstButton(ExpandItems items, boolean visible) {
        this.items = items;
        this.visible = visible;
    }

    @Override
    public void run() {
        ViewUtils.setVisibleOrGoneSimple(items.firstButton, visible);
    }
}
