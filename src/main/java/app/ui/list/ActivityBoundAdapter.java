/*
 * Base for list adapters that keep the hosting activity and a connection in public fields for
 * subclasses to build their views from.
 */
package app.ui.list;

import androidx.activity.ComponentActivity;
import app.data.push.Connection;

public abstract class ActivityBoundAdapter extends CustomListItemAdapter {
    public Connection config;
    public ComponentActivity activity;

    public interface Listener {
    }

    public ActivityBoundAdapter(ComponentActivity activity, Connection config) {
        this.activity = activity;
        this.config = config;
    }
}
