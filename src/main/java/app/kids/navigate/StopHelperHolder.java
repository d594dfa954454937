/*
 * Keeps a Context together with a DelayFormatter built from it at construction, exposing both as a
 * HelperHolder.
 */
package app.kids.navigate;

import android.content.Context;

import app.display.DelayFormatter;
import app.connection.text.HelperHolder;

public class StopHelperHolder implements HelperHolder {
    public final Context context;
    public final DelayFormatter stopHelper;

    public StopHelperHolder(Context context) {
        this.context = context;
        this.stopHelper = new DelayFormatter(context);
    }
}
