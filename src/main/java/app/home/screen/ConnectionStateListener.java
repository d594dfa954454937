/*
 * Reacts to update notifications for the home screen editor. When changed is true, it sets the
 * editor's pendingUpdate flag and then calls refreshScreen, in that order. A false value is
 * ignored, and the int argument is not read.
 */
package app.home.screen;

import app.dialog.UpdateListener;

import java.util.Objects;

public final class ConnectionStateListener implements UpdateListener {
    public final HomeScreenEditor homeScreenEditor;

    public ConnectionStateListener(HomeScreenEditor homeScreenEditor) {
        this.homeScreenEditor = homeScreenEditor;
    }

    @Override
    public final void onUpdate(boolean changed, int i) {
        HomeScreenEditor homeScreenEditor = this.homeScreenEditor;
        Objects.requireNonNull(homeScreenEditor);
        if (changed) {
            homeScreenEditor.pendingUpdate = true;
            homeScreenEditor.refreshScreen();
        }
    }
}
