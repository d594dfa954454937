/*
 * Wraps a Context so GetHelpViewModel can load string resources.
 */
package app.emergency;

import android.content.Context;

public class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
