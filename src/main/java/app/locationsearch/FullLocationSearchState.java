package app.locationsearch;

import android.content.Context;

/**
 * A location search that offers every source: the one the screen asks contacts permission for.
 */
public class FullLocationSearchState extends CombinedLocationSearchState {
    public FullLocationSearchState(Context context, boolean online, String title) {
        super(context, online, false, true, null, title, true);
    }
}
