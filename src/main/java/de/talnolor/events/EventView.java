/*
 * Shows one event as a list row. setEvent stores the event and fills in the name, a date-and-time
 * line and the address. The date and address views are hidden when there is nothing to show.
 */
package de.talnolor.events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.push.Station;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;

import de.talnolor.android.R;

/**
 * One row of the events list: the event's name, when it takes place and its address. Tapping it
 * opens the event's details (EventDetailsFragment reads the event from the row).
 */
public class EventView extends LinearLayout {

    public Station event;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView addressText;

    public EventView(Context context) {
        this(context, null);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_event, this, true);
        nameText = findViewById(R.id.text_event_name);
        dateText = findViewById(R.id.text_event_date);
        addressText = findViewById(R.id.text_event_address);
    }

    /**
     * event must not be null. Its name is shown as given, while date and address may be missing.
     */
    public void setEvent(Station event) {
        this.event = event;
        nameText.setText(event.getName());
        // Without a position no date line is shown. With one, date and time both come from that
        // same position and are joined as "<date>, <time>".
        ViewUtils.setTextOrGone(dateText, event.getPosition() != null
                ? TravelTextFormatter.formatDateDefault(getContext(), event.getPosition()) + ", "
                + TravelTextFormatter.formatTime(getContext(), event.getPosition())
                : null);
        ViewUtils.setTextOrGone(addressText, event.getAddress());
    }
}
