/*
 * Looks up a ResponseLogFragment TextView by index for a lazy delegate. It uses requireView, so it
 * throws IllegalStateException if first read while the fragment has no view.
 */
package app.debug.log;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResponseTextViewProvider extends Lambda implements Function0 {
    public final int index;
    public final Object owner;

    public ResponseTextViewProvider(int index, Object owner) {
        super(0);
        this.index= index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Index 1 returns the body view and 0 the headers view; any other index raises a
        // NullPointerException.
        if (this.index != 0) {
            if (this.index != 1) {
                throw null;
            }
            return (TextView) ((ResponseLogFragment) this.owner).requireView().findViewById(de.talnolor.common.R.id.text_log_response);
        }
        return (TextView) ((ResponseLogFragment) this.owner).requireView().findViewById(de.talnolor.common.R.id.text_log_response_headers);
    }
}
