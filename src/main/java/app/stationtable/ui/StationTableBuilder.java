/*
 * Builds and rearranges the rows of a station table: one UngroupedEntryItem per segment, sorted by
 * stop time. A date header goes before each entry whose date is later than the last header's, then
 * an optional header item first and an optional footer last. buildItems creates the list and
 * measures widths shared by all rows. rebuildItems reuses that list, sets every entry's expanded
 * state and arranges it again, so buildItems must run first.
 */
package app.stationtable.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.data.push.CalendarDate;
import app.data.push.Segment;
import app.data.push.Stop;
import app.display.StopTimeComparator;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopTimeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StationTableBuilder extends StationTableBuilderBase {
    /**
     * True only when a journey exists and is cancelled; it is passed to each entry and sets the
     * sort direction.
     */
    public final boolean hasSignets;

    /**
     * Created by buildItems and then changed in place by arrangeItems; it stays null until
     * buildItems runs.
     */
    public List<StationTableItem> items;

    public StationTableBuilder(Context context, StationTableData tariffData, WellaLinHeaderItem header, StationTableFooter lineStatus) {
        super(context, tariffData, header, lineStatus);

        this.hasSignets = this.tariffData.journey != null && this.tariffData.journey.isCancelled();
    }

    @Override
    public List<StationTableItem> buildItems(boolean useDeparture) {
        this.items = new ArrayList<>();

        List<Segment> products = this.tariffData.products;

        int heightDiff = 0;

        // Signets are measured only when this flag is set; otherwise every entry gets a minimum
        // width of 0.
        if (MainConfig.instance.getBoolean("STATIONTABLE_ADJUST_SIGNETS_AS_COLUMNS", false)) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            ProductSignetView productItem = (ProductSignetView) inflater.inflate(R.layout.haf_view_stationtable_entry_signet, null, false);
            // The value starts at the minimum dimension and can only grow, capped at the maximum:
            // with a minimum of 40 and a maximum of 80, signet widths of 30, 60 and 100 give 40,
            // then 60, then 80.
            heightDiff = (int) this.context.getResources().getDimension(R.dimen.haf_stationtable_min_line_width);
            int maxWidth = (int) this.context.getResources().getDimension(R.dimen.haf_stationtable_max_line_width);

            for (Segment product : this.tariffData.products) {
                productItem.setProduct(product);

                productItem.measure(0, 0);
                int measuredHeight = productItem.getMeasuredWidth();
                if (measuredHeight > heightDiff) {
                    heightDiff = Math.min(measuredHeight, maxWidth);
                }
            }
        }

        StopNameFormatter stopNameFormatter = new StopNameFormatter(this.context);

        int normalWidth = 0;
        int expandedWidth = 0;

        for (int i = 0; i < products.size(); i++) {
            Segment product = products.get(i);

            // the stop time widths are measured once with the first entry
            if (normalWidth == 0) {
                // A measured width of 0 leaves the check true, so the next segment is measured
                // again.
                normalWidth = measureStopTimeWidth(product.getEnd(), false);
                expandedWidth = measureStopTimeWidth(product.getEnd(), true);
            }

            // Underlined when the segment's stop differs by name from the requested station (a board
            // for several stops); with no journey it is always false.
            boolean alternateUnderline = this.tariffData.journey != null
                    && !this.tariffData.journey.getTimeline().startLocation.getName().equals(product.getEnd().getLocation().getName());

            items.add(new UngroupedEntryItem(
                    stopNameFormatter, product,
                    hasSignets, useDeparture, alternateUnderline,
                    heightDiff, normalWidth, expandedWidth));
        }

        arrangeItems(useDeparture);

        return items;
    }

    @Override
    public List<StationTableItem> rebuildItems(boolean useDeparture) {
        for (Object item : this.items) {
            if (item instanceof BoardEntry) {
                ((BoardEntry) item).setExpanded(useDeparture);
            }
        }

        arrangeItems(useDeparture);

        return this.items;
    }

    /**
     * Inflates a throwaway entry layout and measures its stop time view at its natural size;
     * measure(0, 0) passes UNSPECIFIED specs, so the result is the width the content asks for.
     */
    public final int measureStopTimeWidth(Stop stop, boolean useDeparture) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View entryContentTest = inflater.inflate(R.layout.haf_view_stationtable_entry_content, null, false);
        StopTimeView stopTime = (StopTimeView) entryContentTest.findViewById(R.id.text_stop_time);

        stopTime.setWrapContentWidth(StopTimeView.WrapContentWidth.MAX_REAL_TIME);
        stopTime.setCountdownMode(useDeparture, 0);
        stopTime.setStop(stop);

        stopTime.measure(0, 0);
        return stopTime.getMeasuredWidth();
    }

    public final void arrangeItems(boolean useDeparture) {
        if (this.items.isEmpty()) {
            return;
        }

        List<StationTableItem> items = this.items;

        // remove date headers, the header and the footer
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);

            if (item instanceof DateHeaderItem || item instanceof WellaLinHeaderItem || item instanceof StationTableFooter) {
                // Stepping i back keeps the index on the item that slid into the removed slot, so
                // two removable rows in a row are both removed.
                items.remove(i--);
            }
        }

        // Entries are ordered by stop time, ascending only when hasSignets is set; the comparator
        // returns 0 for any pair that includes another row type.
        Collections.sort(items, new EntryComparator(this.hasSignets, useDeparture));

        // add date header items
        CalendarDate lastCalendarDate = null;

        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);

            if (item instanceof BoardEntry) {
                BoardEntry boardEntry = (BoardEntry) item;

                CalendarDate calendarDate = new CalendarDate(boardEntry.entryDateValue, boardEntry.platformTrack);
                if (lastCalendarDate == null || lastCalendarDate.getDate() < calendarDate.getDate()) {
                    // Inserting at i pushes the entry to i + 1, and i++ steps onto it, so the
                    // loop's own increment moves past it; entries dated 1, 1, 2 give header 1,
                    // entry, entry, header 2, entry.
                    items.add(i++, new DateHeaderItem(new ContextHolder(this.context), calendarDate));

                    lastCalendarDate = calendarDate;
                }
            }
        }

        // Because arrangeItems strips the header and footer first, re-adding them here keeps
        // repeated runs free of duplicates.
        if (this.header != null && this.header.hasItems()) {
            items.add(0, this.header);
        }

        if (this.lineStatus != null) {
            items.add(this.lineStatus);
        }

        // This runs last so that hasNextEntry reflects the final order, including headers and the
        // footer.
        markAdjacentSignets(items);
    }

    public static class EntryComparator implements Comparator<Object> {

        public final StopTimeComparator comparator = new StopTimeComparator();

        public EntryComparator(boolean hasSignets, boolean useDeparture) {
            comparator.useDeparture = useDeparture;
            comparator.ascending = hasSignets;
        }

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof BoardEntry && o2 instanceof BoardEntry) {
                BoardEntry e1 = (BoardEntry) o1;
                BoardEntry e2 = (BoardEntry) o2;

                return comparator.compare(e1.entry, e2.entry);
            }
            return 0;
        }
    }
}
