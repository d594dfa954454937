/*
 * Finds one TextView of a RequestLogFragment by index, for use in a lazy delegate so each lookup
 * runs only once. It calls requireView, which throws IllegalStateException if the fragment has no
 * view when the lazy is first read.
 */
package app.debug.log;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestTextViewProvider extends Lambda implements Function0 {
    public final int index;
    public final Object owner;

    public RequestTextViewProvider(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        if (i == 0) {
            // findViewById returns null when the id is not in the layout. The observers handle
            // this by skipping setText.
            return (TextView) ((RequestLogFragment) this.owner).requireView().findViewById(de.talnolor.common.R.id.text_log_request_body);
        }
        if (i == 1) {
            return (TextView) ((RequestLogFragment) this.owner).requireView().findViewById(de.talnolor.common.R.id.text_log_request_headers_label);
        }
        if (i == 2) {
            return (TextView) ((RequestLogFragment) this.owner).requireView().findViewById(de.talnolor.common.R.id.text_log_request_headers);
        }
        if (i == 3) {
            return (TextView) ((RequestLogFragment) this.owner).requireView().findViewById(de.talnolor.common.R.id.text_log_request_httpmethod);
        }
        if (i == 4) {
            return (TextView) ((RequestLogFragment) this.owner).requireView().findViewById(de.talnolor.common.R.id.text_log_request_time);
        }
        if (i == 5) {
            return (TextView) ((RequestLogFragment) this.owner).requireView().findViewById(de.talnolor.common.R.id.text_log_request_url);
        }
        // Indexes other than 0 to 5 raise a NullPointerException.
        throw null;
    }
}
