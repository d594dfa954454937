/*
 * Pushes LiveData values from the shared view model into ResponseLogFragment's text views through
 * its lazy delegates. Those delegates must be assigned before any value is delivered.
 */
package app.debug.log;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class ResponseTextObserver<T> implements Observer {
    public final int index;
    public final Object owner;

    public ResponseTextObserver(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    // Index 0 shows the response body, index 1 the response headers.
    @Override
    public final void onChanged(Object obj) {
        if (this.index != 0) {
            if (this.index != 1) {
                // Indexes other than 0 and 1 raise a NullPointerException.
                throw null;
            }
            CharSequence headers = (CharSequence) obj;
            TextView textView = (TextView) ((ResponseLogFragment) this.owner).headersTextView$delegate.getValue();
            // If the view is absent, the value is dropped rather than causing a failure.
            if (textView != null) {
                textView.setText(headers);
            }
            return;
        }
        CharSequence response = (CharSequence) obj;
        TextView textView = (TextView) ((ResponseLogFragment) this.owner).responseTextView$delegate.getValue();
        if (textView != null) {
            textView.setText(response);
        }
    }
}
