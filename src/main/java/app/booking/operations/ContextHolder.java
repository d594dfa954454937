package app.booking.operations;

import android.content.Context;

/**
 * Keeps the given Context for as long as this holder lives.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        u.y.c.l.e(context, "context");
        this.context = context;
    }
}
