package app.kernel.search;

import android.content.Context;

import app.kernel.RequestCallback;

/**
 * A request callback that keeps the context its reactions (toasts, messages) need.
 */
public abstract class SearchCallbackBase implements RequestCallback {
    public final Context context;

    public SearchCallbackBase(Context context) {
        this.context = context;
    }
}
