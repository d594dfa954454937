/*
 * Station-table row for a group of journeys, carrying a JourneyInfo next to the BoardEntry data of
 * the group's representative segment. setExpanded writes the same flag into the JourneyInfo's
 * compact state, so both stay in step.
 */
package app.stationtable.ui;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.Segment;
import app.journey.group.JourneyInfo;

import de.talnolor.android.stationtable.R;

import java.util.ArrayList;

public class GroupedEntry extends BoardEntry {

    public JourneyInfo groupedData;

    @Override
    public int layoutResId() {
        return R.layout.haf_view_stationtable_entry_grouped_view;
    }

    @Override
    public void setExpanded(boolean b) {
        // Forwarding to setCompact means BoardEntry.expanded and groupedData.compact always
        // receive the same value.
        super.setExpanded(b);
        groupedData.setCompact(b);
    }

    @Override
    public void update() {

        // Replace the grouped data with a copy of itself
        JourneyInfo newGroupedData = new JourneyInfo(groupedData.context);
        newGroupedData.setJourneys(new ArrayList<>(groupedData.journeys));
        newGroupedData.selectedIndex = groupedData.selectedIndex;
        newGroupedData.setCompact(groupedData.compact);
        newGroupedData.departure = groupedData.departure;
        newGroupedData.label = groupedData.label;

        newGroupedData.maxHeight = groupedData.maxHeight;
        newGroupedData.searchTime = groupedData.searchTime != null ? new CalendarDate(groupedData.searchTime) : null;
        newGroupedData.expanded = groupedData.expanded;
        // Recomputed from the copied journeys and direction, so the selectedIndex copied above is
        // replaced.
        newGroupedData.selectedIndex = CoroutineUtils.findSelectedIndex(new ArrayList<>(newGroupedData.journeys), newGroupedData.departure);

        groupedData = newGroupedData;
    }

    public GroupedEntry(StopNameFormatter formatter, Segment productEntry, JourneyInfo groupedData) {
        // The JourneyInfo's compact flag becomes the row's expanded value, and its expanded flag
        // becomes arrivalFlag, which adds the stop name to the content description.
        super(formatter, productEntry, groupedData.departure, groupedData.compact,
                groupedData.expanded);
        this.groupedData = groupedData;
    }
}
