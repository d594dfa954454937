package de.talnolor.booking.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the state of a booking's usage as its binder (app.core.booking.status.BookingStatusBinder)
 * words it; hidden while there is none.
 */
public class BookingStatusView extends AppCompatTextView {

    public BookingStatusView(Context context) {
        this(context, null);
    }

    public BookingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(CharSequence status) {
        setText(status);
        setVisibility(status == null || status.length() == 0 ? GONE : VISIBLE);
    }
}
