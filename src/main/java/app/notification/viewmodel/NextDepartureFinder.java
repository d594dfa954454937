/*
 * Finds the first day in a day bitfield on which a push subscription's connection still qualifies,
 * and returns that day with the request's time of day. The function is bound to a PushAboActions,
 * a period end and a ConnectionPushAbo. It is called with a period begin, a string of '0' and '1'
 * characters indexed by day from period begin, and a request date. A day qualifies when its bit is
 * '1', its weekday is selected in the subscription, and the connection's arrival that day plus a
 * look-back window is not before the period end. It returns null when no day qualifies.
 */
package app.notification.viewmodel;

import app.data.push.CalendarDate;
import app.data.push.Leg;
import app.data.push.Stop;
import app.navigation.SettingsHolder;

import de.talnolor.data.ConnectionPushAbo;

import java.util.Objects;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NextDepartureFinder extends Lambda implements Function3 {
    public final PushAboActions finder;
    public final CalendarDate periodEnd;
    public final ConnectionPushAbo abo;

    public NextDepartureFinder(PushAboActions pushAboActions, CalendarDate calendarDate, ConnectionPushAbo connectionPushAbo) {
        super(3);
        this.finder = pushAboActions;
        this.periodEnd = calendarDate;
        this.abo = connectionPushAbo;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        CalendarDate periodBegin = (CalendarDate) obj;
        String bitfield = (String) obj2;
        CalendarDate requestDate = (CalendarDate) obj3;
        Intrinsics.checkNotNullParameter(periodBegin, "periodBegin");
        Intrinsics.checkNotNullParameter(bitfield, "bitfield");
        Intrinsics.checkNotNullParameter(requestDate, "requestDate");
        // Look-back window in minutes, read from settings, with 120 as the fallback.
        int lookBackMinutes = SettingsHolder.instance.store.getInt("PUSH_CONNECTION_DETAILS_LOOK_BACK_MINUTES", 120);
        // Scanning starts at the offset of the day before periodEnd and moves to later bits. For
        // example, periodBegin day 10 and periodEnd day 13 give offset 2, which is day 12.
        int dayOffset = this.periodEnd.getDay() - periodBegin.getDay() - 1;
        int beginDay = periodBegin.getDay();
        int length = bitfield.length();
        for (; dayOffset < length; dayOffset++) {
            if (bitfield.charAt(dayOffset) == '1') {
                boolean[] selectedWeekdays = this.abo.getSelectedWeekdays();
                int day = dayOffset + beginDay;
                // day % 7 indexes the seven selected-weekday flags.
                if (selectedWeekdays[day % 7]) {
                    PushAboActions pushAboActions = this.finder;
                    ConnectionPushAbo connectionPushAbo = this.abo;
                    Objects.requireNonNull(pushAboActions);
                    int sectionCount = connectionPushAbo.getConnection().getSectionCount();
                    Stop arrivalStop;
                    // the arrival stop of the last leg, or of the whole connection if there is none
                    while (true) {
                        if (--sectionCount < 0) {
                            arrivalStop = connectionPushAbo.getConnection().getArrivalStop();
                            Intrinsics.checkNotNullExpressionValue(arrivalStop, "abo.connection.arrivalStop");
                            break;
                        }
                        if (connectionPushAbo.getConnection().getSection(sectionCount) instanceof Leg) {
                            arrivalStop = connectionPushAbo.getConnection().getSection(sectionCount).getArrivalStop();
                            Intrinsics.checkNotNullExpressionValue(arrivalStop, "abo.connection.getSection(i).arrivalStop");
                            break;
                        }
                    }
                    int arrivalTime = arrivalStop.getArrivalTime();
                    CalendarDate arrival = new CalendarDate(day, arrivalTime);
                    // The day passes when its arrival plus the look-back reaches periodEnd. With
                    // 120 minutes, an arrival 30 minutes before periodEnd passes and one 150
                    // minutes before fails.
                    if (this.periodEnd.getMinutes() <= arrival.getMinutes() + lookBackMinutes) {
                        int timeOfDay = requestDate.getTime();
                        // Keeps the day that was found but takes the time of day from requestDate,
                        // not from the arrival.
                        return new CalendarDate(day, timeOfDay);
                    }
                }
            }
        }
        return null;
    }
}
