/*
 * Action handler that forwards to handleAction(false) on the editor and returns its result;
 * CloseHomeRunnable calls handleAction(true) instead before hiding.
 */
package app.home.screen;

import app.ui.base.ScreenFragment;

public final class ScreenRefreshCallback implements ScreenFragment.ActionHandler {
    public final HomeScreenEditor screenEditor;

    public ScreenRefreshCallback(HomeScreenEditor homeScreenEditor) {
        this.screenEditor = homeScreenEditor;
    }

    @Override
    public final boolean run() {
        return this.screenEditor.handleAction(false);
    }
}
