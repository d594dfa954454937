/*
 * One observer with three behaviours chosen by index over an Object target. Index 0 passes the
 * string to the details fragment's showCallHqAction. Indexes 1 and 2 show a text view holding the
 * string, and hide it when the string is null.
 */
package app.booking.ui;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.display.ViewUtils;

public final class TextObserver<T> implements Observer {

    public final int index;
    public final Object target;

    public TextObserver(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onChanged(Object t) {
        switch(index) {
            case 0:
                String text = (String)t;
                ((NextbikeBookingDetailsFragment)target).showCallHqAction(text);
                return;
            case 1:
                String priceText = (String)t;
                // Visibility is set from nullness first, so a null value hides the view but leaves
                // its old text. A later non-null value shows it again with the new text.
                ViewUtils.setVisibleOrGone((TextView)target, priceText != null, 0, 2);
                if (priceText != null) {
                    TextView textPrice = (TextView)target;
                    textPrice.setText(priceText);
                }

                return;
            case 2:
                // The same handling as index 1, applied to a different target view.
                String durationText = (String)t;
                ViewUtils.setVisibleOrGone((TextView)target, durationText != null, 0, 2);
                if (durationText != null) {
                    TextView textDuration = (TextView)target;
                    textDuration.setText(durationText);
                }

                return;
            default:
                // An index other than 0, 1 or 2 raises a NullPointerException.
                throw null;
        }
    }
}
