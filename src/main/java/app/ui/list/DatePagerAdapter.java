package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.push.CalendarDate;
import app.display.TravelTextFormatter;
import de.talnolor.common.R;

import java.util.concurrent.TimeUnit;

/**
 * A ViewPager-compatible adapter that generates views for dates around an anchor date.
 * <p>
 * An item at `position` uses `anchorDate + position - pastDays` days as data and the adapter has
 * `pastDays + futureDays + 1` items.
 * <p>
 * A limit of `-1` uses a range of 730 days on that side. With `-1` for both limits the base date is
 * the anchor, otherwise the fallback date.
 */
public class DatePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public final Context context;
    public final View.OnClickListener clickListener;
    public final CalendarDate fallbackDate;
    public final int pastLimit;
    public final int futureLimit;
    public final int futureDays;
    public final int pastDays;
    public CalendarDate baseDate;

    /**
     * Create a new adapter.
     *
     * @param dateText      The anchor date if both limits are "-1".
     * @param date          The anchor date otherwise.
     * @param clickListener Click callback for the generated date views.
     * @param pastLimit     Past limit, or "-1" for the default range.
     * @param futureLimit   Number of future days to allow, or "-1" for the default range.
     */
    public DatePagerAdapter(Context context, CalendarDate dateText, CalendarDate date, View.OnClickListener clickListener, int pastLimit, int futureLimit) {
        super();

        this.context = context;
        this.baseDate = dateText;
        this.clickListener = clickListener;
        this.pastLimit = pastLimit;
        this.futureLimit = futureLimit;
        this.fallbackDate = date;

        this.futureDays = futureLimit > -1 ? futureLimit : 730;
        this.pastDays = pastLimit > -1 ? -pastLimit : 730;
    }

    /**
     * Each page is a TextView whose R.id.tag_date tag holds its date, so the shared click listener
     * can tell which date was tapped.
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_date_viewpager_item, viewGroup, false);

        CalendarDate calendarDateDateAt = dateAt(i);

        String formatDateDefault = TravelTextFormatter.formatDateDefault(context, calendarDateDateAt);
        // The spoken text is the date prefix plus a longer date format than the visible text.
        String format = context.getString(R.string.haf_descr_date_prefix) + " " + TravelTextFormatter.formatDate(context, calendarDateDateAt, false, 2);

        textView.setText(formatDateDefault);
        textView.setContentDescription(format);
        textView.setTag(R.id.tag_date, calendarDateDateAt);
        textView.setOnClickListener(this.clickListener);
        viewGroup.addView(textView);
        return textView;
    }

    /**
     * Removes the view that instantiateItem added.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    public CalendarDate dateAt(int position) {
        int position2 = position - this.pastDays;
        // baseDate is used only when both limits are -1; otherwise fallbackDate is used.
        long anchorMillis = (this.pastLimit == -1 && this.futureLimit == -1 ? baseDate : fallbackDate).getTimeMillis();
        // Days are added as whole 24-hour spans of milliseconds.
        long millis = TimeUnit.MILLISECONDS.convert(position2, TimeUnit.DAYS) + anchorMillis;
        CalendarDate calendarDate = new CalendarDate();
        calendarDate.setTimeMillis(millis);
        return calendarDate;
    }

    /**
     * Reverse of dateAt by day index, using the same base date. Example with both limits -1: the
     * base date maps to position 730.
     */
    public int positionOf(CalendarDate date) {
        int anchorDay = (this.pastLimit == -1 && this.futureLimit == -1 ? baseDate : fallbackDate).getDayIndex();
        return date.getDayIndex() - anchorDay + this.pastDays;
    }

    @Override
    public int getCount() {
        return ((pastDays + 1) + futureDays);
    }

    @Override
    public int getItemPosition(Object obj) {
        return -2;
    }

    /**
     * The page object is the view itself, as instantiateItem returns it.
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
