package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.Segment;
import app.data.push.Stop;
import app.display.TravelTextFormatter;

/**
 * One compact row of a grouped station board: the line, its direction and the times of the group's
 * next departures (or arrivals) in one line, real times where the row shows them, platforms where it
 * shows a platform column.
 */
public class StationTableEntryGroupedCompactView extends LinearLayout {

    /** At most this many times, unless the row is expanded. */
    public static final int COMPACT_TIMES = 3;

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param departure    departures (else arrivals)
     * @param showRealtime real times may be shown (with displayFlags' DISPLAY_REALTIME)
     * @param displayFlags CoroutineUtils.getDisplayFlags of the group
     * @param now          times before it are left out
     * @param expanded     all the group's times, not only the first ones
     */
    public void setEntries(List<Segment> segments, boolean departure, boolean showRealtime, int displayFlags, CalendarDate now, boolean expanded) {
        TextView lineName = findViewById(de.talnolor.android.R.id.text_line_name);
        TextView direction = findViewById(de.talnolor.android.R.id.text_direction);
        TextView times = findViewById(de.talnolor.android.R.id.text_times);
        Segment first = segments.isEmpty() ? null : segments.get(0);
        lineName.setText(first != null ? first.getName() : null);
        direction.setText(first != null ? (departure ? first.getDestination() : first.getOrigin()) : null);

        boolean realtime = showRealtime && (displayFlags & CoroutineUtils.DISPLAY_REALTIME) != 0;
        boolean platform = (displayFlags & CoroutineUtils.DISPLAY_PLATFORM) != 0;
        int nowTime = now != null ? now.getTime() : -1;
        StringBuilder text = new StringBuilder();
        int count = 0;
        for (Segment segment : segments) {
            Stop stop = segment.getStop();
            if (stop == null) {
                continue;
            }
            int planned = departure ? stop.getDepartureTime() : stop.getArrivalTime();
            int real = departure ? stop.getDepartureRealTime() : stop.getArrivalRealTime();
            int shown = realtime && real >= 0 ? real : planned;
            if (shown < 0 || (nowTime >= 0 && shown < nowTime)) {
                continue;
            }
            if (!expanded && count == COMPACT_TIMES) {
                break;
            }
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(TravelTextFormatter.formatTimeOrPlaceholder(getContext(), shown, false));
            de.talnolor.data.Platform stopPlatform = departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform();
            if (platform && stopPlatform != null && !TextUtils.isEmpty(stopPlatform.getName())) {
                text.append(" (").append(stopPlatform.getName()).append(')');
            }
            count++;
        }
        times.setText(text);
    }
}
