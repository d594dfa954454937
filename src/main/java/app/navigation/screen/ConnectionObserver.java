/*
 * Reacts to any change in the view model's map of connections to focus states by showing the
 * screen's current connection entry again. It ignores the map it is handed and reads the entry
 * from the view model.
 */
package app.navigation.screen;

import app.data.push.Connection;
import app.map.focus.FocusState;

import java.util.HashMap;
import java.util.Map;

import androidx.lifecycle.Observer;

public final class ConnectionObserver implements Observer<HashMap<Connection, FocusState>> {

    public final NavigationScreen screen;


    public ConnectionObserver(NavigationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(HashMap<Connection, FocusState> connections) {
        NavigationScreen screen = this.screen;
        Map.Entry<Connection, FocusState> connectionEntry = screen.getViewModel().getConnectionEntry();
        // With no entry there is no connection to show, so the screen is left as it is.
        if (connectionEntry != null) {
            screen.applyConnection(connectionEntry.getKey());
        }
    }
}
