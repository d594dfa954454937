/*
 * Pushes price and contact values from LiveData onto the booking screens, with one observer class
 * serving three kinds of target chosen by the mode. The second constructor fixes mode 2 for a taxi
 * booking entry view.
 */
package app.booking.ui;

import android.widget.TextView;

import app.booking.operations.UsagePriceItem;
import app.display.ViewUtils;

import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import androidx.lifecycle.Observer;

/**
 * Mode 0 forwards the text to the fragment's call action. Mode 1 sets a price view's text. Mode 2
 * passes each price to a taxi booking's header unchanged, including null. Other modes throw
 * NullPointerException.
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
                    // Visibility follows presence: null hides the view and keeps its old text,
                    // while any non-null string, even "", shows the view and replaces its text.
                    ViewUtils.setVisibleOrGone((TextView) target, text == null ? false : true, 0, 2);
                    if (text != null) {
                        TextView view = (TextView) target;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "textPrice");
                        view.setText(text);
                        return;
                    }
                    return;
                case 2:
                    UsagePriceItem price = (UsagePriceItem) value;
                    ((TaxiDetailBookingEntryView) target).setPrice(price);
                    return;
                default:
                    throw null;
            }
        } else {
            // The value is passed on unchecked, so a null reaches showCallHqAction as null.
            String text = (String) value;
            ((TierBookingDetailsFragment) target).showCallHqAction(text);
        }
    }

    public PriceObserver(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Equivalent to new PriceObserver(2, headerView).
     */
    public PriceObserver(TaxiDetailBookingEntryView headerView) {
        this(2, headerView);
    }
}
