package app.journey.group;

import android.content.Context;

import app.data.push.CalendarDate;
import app.data.push.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * The departures of one grouped station board row (one line in one direction), with the one
 * nearest the search time selected.
 */
public class JourneyInfo {
    public final Context context;
    public final List<Segment> journeys = new ArrayList<>();
    public int selectedIndex;
    public boolean compact;
    public boolean departure;
    public boolean expanded;
    public CharSequence label;
    public int maxHeight;
    public CalendarDate searchTime;

    public JourneyInfo(Context context) {
        this.context = context;
    }

    public void setJourneys(List<Segment> journeys) {
        this.journeys.clear();
        this.journeys.addAll(journeys);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }
}
