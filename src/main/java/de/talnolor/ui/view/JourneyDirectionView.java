package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.push.Journey;
import app.ui.list.CustomListItemAdapter;
import de.talnolor.android.R;

/**
 * The head of a journey: its line, where it goes and, where known, its departure and arrival
 * times.
 */
public class JourneyDirectionView extends LinearLayout {

    public final TextView nameView;
    public final TextView originView;
    public final TextView destinationView;
    public final TextView timesView;
    public final CustomListView messageList;

    public JourneyDirectionView(Context context) {
        this(context, null);
    }

    public JourneyDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_journey_direction, this, true);
        nameView = findViewById(R.id.text_journey_name);
        originView = findViewById(R.id.text_journey_origin);
        destinationView = findViewById(R.id.text_journey_destination);
        timesView = findViewById(R.id.text_journey_times);
        messageList = findViewById(R.id.list_journey_messages);
    }

    /**
     * Shows the journey's line and destination, and its origin too where showOrigin is set; null
     * empties the head.
     */
    public void setJourney(Journey journey, boolean showOrigin) {
        nameView.setText(journey != null ? journey.getName() : null);
        String destination = journey != null ? journey.getDestination() : null;
        destinationView.setText(TextUtils.isEmpty(destination) ? null
                : getContext().getString(R.string.haf_descr_direction_text, destination));
        destinationView.setVisibility(TextUtils.isEmpty(destination) ? GONE : VISIBLE);
        String origin = journey != null && showOrigin ? journey.getOrigin() : null;
        originView.setText(origin);
        originView.setVisibility(TextUtils.isEmpty(origin) ? GONE : VISIBLE);
    }

    public void setDepArrTimes(CharSequence times) {
        timesView.setText(times);
        timesView.setVisibility(TextUtils.isEmpty(times) ? GONE : VISIBLE);
    }

    /** The journey's messages under the head (the journey details' header info); null shows none. */
    public void setMessageAdapter(CustomListItemAdapter adapter) {
        messageList.setAdapter(adapter);
        messageList.setVisibility(adapter != null ? VISIBLE : GONE);
    }
}
