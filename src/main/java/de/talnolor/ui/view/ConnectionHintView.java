/*
 * Inflates its own layout with a date line and a hint line, and fills them from a CalendarDate and
 * a string resource.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.push.CalendarDate;
import de.talnolor.android.R;

import java.util.Date;

/**
 * A hint above the connections, with the date it concerns (e.g. that none was found on the
 * searched day).
 */
public class ConnectionHintView extends LinearLayout {

    public final TextView dateView;
    public final TextView hintView;

    public ConnectionHintView(Context context) {
        this(context, null);
    }

    public ConnectionHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.haf_view_connection_hint, this, true);
        dateView = findViewById(R.id.text_connection_hint_date);
        hintView = findViewById(R.id.text_connection_hint);
    }

    public void setDateText(CalendarDate date) {
        // A null date clears the line; otherwise its millis are formatted in the device's long
        // date format.
        dateView.setText(date != null ? DateFormat.getLongDateFormat(getContext()).format(new Date(date.getTimeMillis())) : null);
    }

    public void setHintText(int textResId) {
        hintView.setText(textResId);
    }
}
