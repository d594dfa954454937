package de.talnolor.ui.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

/**
 * Shows a time of day (the current time, ticked once a minute by its screen) in the device's time
 * format.
 */
public class ClockView extends AppCompatTextView {

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentTime(Calendar time) {
        setText(DateFormat.getTimeFormat(getContext()).format(time.getTime()));
    }
}
