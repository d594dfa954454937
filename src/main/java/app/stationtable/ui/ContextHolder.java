/*
 * Wraps one Context so items can resolve their texts from it.
 */
package app.stationtable.ui;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
