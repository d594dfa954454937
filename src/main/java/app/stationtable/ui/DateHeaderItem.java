package app.stationtable.ui;

import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;

import de.talnolor.android.stationtable.R;

/**
 * Item that represents the header of a day in the station table.
 */
public class DateHeaderItem implements StationTableItem {
    public final CharSequence dateText;

    public final String timeText;

    /**
     * The calendar date shown by this header.
     */
    public final CalendarDate date;

    public DateHeaderItem(ContextHolder contextHolder, CalendarDate calendar) {
        date = calendar;
        // The same calendar is formatted twice; only the last argument differs, 1 for dateText and
        // 2 for timeText.
        dateText = TravelTextFormatter.formatDate(contextHolder.context, calendar, false, 1);
        timeText = TravelTextFormatter.formatDate(contextHolder.context, calendar, false, 2);
    }

    @Override
    public int layoutResId() {
        return R.layout.haf_view_stationtable_overview_date;
    }
}
