/*
 * Model for the first card, shown before any leg. It uses section 0 for the base fields but
 * reports start and end index -1. Its header says when the connection departs relative to now. The
 * value of AboDatabase.getDelayMinutes for section 0 picks the wording: 0 shows the departure
 * clock time, 1 a tomorrow form, 2 to 7 a same-week form, and anything else a form for another
 * day. The last three forms embed getCountdownText, and every variant is wrapped in one outer
 * string.
 */
package app.navigate.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Section;
import app.data.push.Stop;
import app.display.TravelTextFormatter;
import app.talnolor.util.AboDatabase;

import de.talnolor.common.R;
import de.talnolor.data.Location;

public final class StartCard extends SectionCardModel {

    @NonNull
    public final String departureName;

    /**
     * With end index -1, getHeaderColor clears the color for any started progress, even one still
     * at section 0.
     */
    public final int endIndexOverride = -1;
    public final int startIndexOverride = -1;

    public StartCard(Context context, Connection connection, LiveData<NavigationProgress> progress) {
        super(context, connection, 0, progress);

        Stop connectionDepartureStop = connection.getDepartureStop();
        Location departureLocation = connectionDepartureStop.getLocation();
        // Taken from the connection's departure stop rather than section 0's, and shown by
        // StartCardFragment.
        this.departureName = departureLocation.getName();;
    }

    @Override
    public int getEndIndex() {
        return endIndexOverride;
    }

    @Override
    public int getStartIndex() {
        return startIndexOverride;
    }

    @Override
    public String getHeaderText(@Nullable NavigationProgress progress) {

        // Read once and passed on, so the branch choice and the countdown use the same reference
        // time.
        CalendarDate now  = new CalendarDate();

        Object[] timeKeys = new Object[1];
        String timeTextToFormat;
        int startDelay = AboDatabase.getDelayMinutes(connection, 0, now);

        if (startDelay == 0) {
            timeKeys[0] = TravelTextFormatter.formatTime(context, CoroutineUtils.resolveDate(connection, connection.getSection(0), true));
            timeTextToFormat = context.getString(R.string.haf_navigate_card_start_head_time, timeKeys);
        } else if (startDelay == 1) {
            timeKeys[0] = getCountdownText(now);

            timeTextToFormat = context.getString(R.string.haf_navigate_card_start_head_tomorrow, timeKeys);
        } else if (2 <= startDelay && 7 >= startDelay) {
            timeKeys[0] = getCountdownText(now);

            timeTextToFormat = context.getString(R.string.haf_navigate_card_start_head_same_week, timeKeys);
        } else {
            timeKeys[0] = getCountdownText(now);

            timeTextToFormat = context.getString(R.string.haf_navigate_card_start_head_on_other_day, timeKeys);
        }
        Object[] dateKeys = new Object[1];
        dateKeys[0] = timeTextToFormat;
        String dateText = context.getString(R.string.haf_navigate_card_start_head_wrapper, dateKeys);

        return dateText;
    }

    // Time left until the connection starts: minutes on the same day, otherwise days or the date.
    private String getCountdownText(CalendarDate now) {
        final Section startSection = connection.getSection(0);
        CalendarDate startDate = CoroutineUtils.resolveDate(connection, startSection, true);
        int daysUntilStart = AboDatabase.getDelayMinutes(connection, 0, now);
        if (daysUntilStart == 0) {
            int minutesUntilStart = -1;
            if (startSection != null) {
                int departureTime = AboDatabase.getEffectiveTime(startSection.getDepartureStop(), true);
                int nowTime = now.getTime();
                // Example: if the converted departure time is 600 and now is 570, 30 minutes
                // remain, which is under 60, so 2 is passed to formatDurationParts; 90 minutes
                // would pass 1. The value stays -1 when section 0 is null.
                minutesUntilStart = AboDatabase.talnolorTimeToMinutes(departureTime) - AboDatabase.talnolorTimeToMinutes(nowTime);
            }
            return TravelTextFormatter.formatDurationParts(context, minutesUntilStart, minutesUntilStart >= 60 ? 1 : 2);
        }
        // Example: 3 gives the in-days string with 3, while negative values and values over 7 fall
        // to the start date in the default date format.
        return daysUntilStart == 1 ? context.getString(R.string.haf_navigation_countdown_tomorrow)
                : daysUntilStart >= 2 && daysUntilStart <= 7 ? context.getString(R.string.haf_navigation_countdown_in_days, Integer.valueOf(daysUntilStart))
                : TravelTextFormatter.formatDateDefault(context, startDate);
    }
}
