package app.booking.ui;

import android.widget.TextView;

import app.display.ViewUtils;

import androidx.lifecycle.Observer;

/**
 * Mode 0 forwards the text to the fragment's call action. Mode 1 sets a price view's text. Other
 * modes throw NullPointerException.
 */
public final class PriceObserver<T> implements Observer {
    public final int mode;
    public final Object target;

    @Override
    public final void onChanged(Object value) {
        int currentMode = mode;
        if (currentMode != 0) {
            switch (currentMode) {
                case 1:
                    String text = (String) value;
                    // Hidden only for null; an empty string keeps the view visible with no text.
                    ViewUtils.setVisibleOrGone((TextView) target, text == null ? false : true, 0, 2);
                    if (text != null) {
                        TextView view = (TextView) target;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "textPrice");
                        view.setText(text);
                        return;
                    }
                    return;
                default:
                    throw null;
            }
        } else {
            String text = (String) value;
            ((TierBookingDetailsFragment) target).showCallHqAction(text);
        }
    }

    public PriceObserver(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
