/*
 * Wraps an Android Context so that code holding only a ContextSource can reach it after a cast.
 */
package app.dial.request;

import android.content.Context;

import app.core.context.ContextSource;

public class ContextProvider implements ContextSource {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }
}
