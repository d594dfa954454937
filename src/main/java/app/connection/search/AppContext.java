package app.connection.search;

import android.content.Context;

/**
 * Holds the Context that SearchComponents hands to ContextSource when it builds the
 * DialRequestViewModel.
 */
public class AppContext {
    public final Context context;

    public AppContext(Context context) {
        this.context = context;
    }
}
