/*
 * Back-press handler for the dial request screen that cancels any running connection search.
 */
package app.dial.screen;

import app.ui.base.ScreenFragment;

public final class BackHandler implements ScreenFragment.ActionHandler {
    public final DialRequestFragment fragment;

    public BackHandler(DialRequestFragment dialRequestFragment) {
        this.fragment = dialRequestFragment;
    }

    @Override
    public final boolean run() {
        this.fragment.requestController.cancelSearch();
        // Returns false after the search is cancelled.
        return false;
    }
}
