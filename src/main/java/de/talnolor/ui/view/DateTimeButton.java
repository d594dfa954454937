package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The date or the time of a request as a button; a click opens its picker.
 */
public class DateTimeButton extends AppCompatButton {

    public DateTimeButton(Context context) {
        super(context);
    }

    public DateTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
