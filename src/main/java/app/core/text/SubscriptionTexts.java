package app.core.text;

import android.content.Context;

import app.data.push.CalendarDate;
import app.data.push.Subscription;
import app.display.TravelTextFormatter;
import de.talnolor.android.R;
import de.talnolor.data.IntervalPushAbo;

/**
 * The texts that describe a push subscription in the push center's list and above its messages.
 */
public final class SubscriptionTexts {

    private SubscriptionTexts() {
    }

    /**
     * When the subscription is monitored: its days ("Mon-Fri", every day, or the short names of
     * the days, as the repeat setting sums them up; the start day for one without repetition) and
     * its time (an interval's begin and end), e.g. "Mon-Fri, 07:30 - 08:30". A subscription
     * without a start (a region) gives its days only.
     */
    public static String getSummary(Context context, Subscription abo) {
        StringBuilder text = new StringBuilder();
        CalendarDate start = abo.getAboStartDate();
        if (abo.isRepetitionSet()) {
            text.append(getWeekdaysText(context, abo.getSelectedWeekdays()));
        } else if (start != null) {
            text.append(TravelTextFormatter.formatDate(context, start, false, 1));
        }
        if (abo instanceof IntervalPushAbo) {
            IntervalPushAbo interval = (IntervalPushAbo) abo;
            text.append(text.length() > 0 ? ", " : "")
                    .append(TravelTextFormatter.formatTime(context, interval.getIntervalBegin()))
                    .append(" - ")
                    .append(TravelTextFormatter.formatTime(context, interval.getIntervalEnd()));
        } else if (start != null) {
            text.append(text.length() > 0 ? ", " : "").append(TravelTextFormatter.formatTime(context, start));
        }
        return text.toString();
    }

    /** Monday to Friday, every day, the short names of the days, or never. */
    private static String getWeekdaysText(Context context, boolean[] days) {
        int count = 0;
        boolean workdays = true;
        for (int day = 0; day < 7; day++) {
            if (days[day]) {
                count++;
            }
            workdays &= days[day] == (day < 5);
        }
        if (workdays) {
            return context.getString(R.string.haf_push_repeat_short_monday_to_friday);
        }
        if (count == 7) {
            return context.getString(R.string.haf_push_repeat_short_every_day);
        }
        if (count == 0) {
            return context.getString(de.talnolor.common.R.string.haf_push_repeat_never);
        }
        String[] names = context.getResources().getStringArray(R.array.haf_push_weekdays_text_short_array);
        StringBuilder text = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            if (days[day]) {
                text.append(text.length() > 0 ? ", " : "").append(names[day]);
            }
        }
        return text.toString();
    }
}
