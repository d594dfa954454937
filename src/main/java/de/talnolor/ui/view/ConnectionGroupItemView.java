package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.display.TravelTextFormatter;

import de.talnolor.android.R;
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration;

/**
 * One group of the result overview's group row or list: the group's name and the first
 * connection its search found (departure time and duration), or the empty texts while it has
 * none.
 */
public class ConnectionGroupItemView extends LinearLayout {

    public TextView nameText;
    public TextView timeText;
    public TextView durationText;
    public String emptyTime = "";
    public String emptyDuration = "";
    public ConnectionList connections;

    public ConnectionGroupItemView(Context context) {
        super(context);
    }

    public ConnectionGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameText = findViewById(R.id.text_connection_group_name);
        timeText = findViewById(R.id.text_connection_group_time);
        durationText = findViewById(R.id.text_connection_group_duration);
    }

    public void setSelectionGroup(SelectionGroupConfiguration selection) {
        nameText.setText(selection.getName());
    }

    /** The texts shown while the group has no connection. */
    public void setEmptyTexts(String time, String duration) {
        emptyTime = time;
        emptyDuration = duration;
        updateTexts();
    }

    public void setConnectionHolder(ConnectionList connections) {
        this.connections = connections;
        updateTexts();
    }

    /** Tells accessibility services which of count items (from 0) this one is. */
    public void setSelectedItemPosition(int position, int count) {
        setContentDescription(nameText.getText() + " " + (position + 1) + "/" + count + " " + timeText.getText() + " " + durationText.getText());
    }

    public void updateTexts() {
        Connection first = connections != null && !connections.isEmpty() ? connections.getConnection(0) : null;
        if (first == null || first.getDepartureStop() == null) {
            timeText.setText(emptyTime);
            durationText.setText(emptyDuration);
        } else {
            timeText.setText(TravelTextFormatter.formatTimeOrPlaceholder(getContext(), first.getDepartureStop().getDepartureTime(), true));
            durationText.setText(TravelTextFormatter.formatTalnolorDurationShort(getContext(), first.getDuration()));
        }
    }
}
