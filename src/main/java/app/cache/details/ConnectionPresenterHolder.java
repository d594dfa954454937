/*
 * Pairs an item listener for connection request parameters with a screen fragment; both are set
 * once in the constructor and never change.
 */
package app.cache.details;

import app.conn.search.ConnectionRequestParams;
import app.ui.base.ScreenFragment;

public class ConnectionPresenterHolder {
    public final ItemListener<ConnectionRequestParams> listener;
    public final ScreenFragment loader;

    public ConnectionPresenterHolder(
            ItemListener<ConnectionRequestParams> itemListener,
            ScreenFragment screenFragment
    ) {

        this.listener = itemListener;

        this.loader = screenFragment;

    }
}
