/*
 * Runnable that opens the shortcut editor for the planner's current connection request. It wraps
 * the params in ShortcutLaunchData and shows the editor through the planner's screen state. When
 * the planner has no request params it does nothing.
 */
package app.cache.details;

import app.conn.search.ConnectionRequestParams;
import app.screen.ShortcutEditorFragment;
import app.shortcuts.ShortcutLaunchData;

public final class ConnectionEventPoster implements Runnable {
    public final ConnectionGroupNavigator planner;

    public ConnectionEventPoster(ConnectionGroupNavigator planner) {
        this.planner = planner;
    }

    @Override
    public final void run() {
        ConnectionGroupNavigator planner = this.planner;
        ConnectionRequestParams connectionRequestParams = planner.requestParams;
        if (connectionRequestParams != null) {
            ShortcutEditorFragment editor = new ShortcutEditorFragment(new ShortcutLaunchData(connectionRequestParams));
            planner.talnolorContext.getScreenState().showView(editor, 7);
        }
    }
}
