/*
 * Routes one LiveData value of a RequestLogFragment into a TextView, chosen by the index fixed at
 * construction. Each branch casts the value to CharSequence and reaches its view through the
 * fragment's lazy delegate. Those delegates must therefore be set before any value arrives. Header
 * values also switch the visibility of the headers label and text.
 */
package app.debug.log;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.display.ViewUtils;

public final class RequestTextObserver<T> implements Observer {
    public final int index;
    /**
     * Declared as Object, but every branch of onChanged casts it to RequestLogFragment.
     */
    public final Object owner;

    public RequestTextObserver(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    // The index selects the request view that shows the value.
    @Override
    public final void onChanged(Object obj) {
        int i = this.index;

        boolean hasHeaders = true;
        // For index 0, null or empty header text hides both the label and the text view. For
        // example, "" has length 0, so hasHeaders becomes false. The text is still set, so the old
        // headers are cleared rather than left showing.
        if (i == 0) {
            CharSequence headers = (CharSequence) obj;
            if (headers == null || headers.length() <= 0) {
                hasHeaders = false;
            }
            ViewUtils.setVisibleOrGone((TextView) ((RequestLogFragment) this.owner).headersLabelView$delegate.getValue(), hasHeaders, 0, 2);
            ViewUtils.setVisibleOrGone((TextView) ((RequestLogFragment) this.owner).headersTextView$delegate.getValue(), hasHeaders, 0, 2);
            TextView textView = (TextView) ((RequestLogFragment) this.owner).headersTextView$delegate.getValue();
            if (textView != null) {
                textView.setText(headers);
            }
        } else if (i == 1) {
            CharSequence body = (CharSequence) obj;
            TextView textView2 = (TextView) ((RequestLogFragment) this.owner).bodyTextView$delegate.getValue();
            if (textView2 != null) {
                textView2.setText(body);
            }
        } else if (i == 2) {
            CharSequence url = (CharSequence) obj;
            TextView textView3 = (TextView) ((RequestLogFragment) this.owner).urlTextView$delegate.getValue();
            if (textView3 != null) {
                textView3.setText(url);
            }
        } else if (i == 3) {
            // Index 3 carries the view model's status value but writes it into the HTTP method
            // view.
            CharSequence status = (CharSequence) obj;
            TextView textView4 = (TextView) ((RequestLogFragment) this.owner).httpMethodTextView$delegate.getValue();
            if (textView4 != null) {
                textView4.setText(status);
            }
        } else if (i == 4) {
            CharSequence time = (CharSequence) obj;
            TextView textView5 = (TextView) ((RequestLogFragment) this.owner).timeTextView$delegate.getValue();
            if (textView5 != null) {
                textView5.setText(time);
            }
        } else {
            // Any index outside 0 to 4 reaches throw null, which raises a NullPointerException.
            throw null;
        }
    }
}
