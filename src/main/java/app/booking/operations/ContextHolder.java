/*
 * Holds an Android Context that must not be null; the constructor throws if it is.
 */
package app.booking.operations;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}
