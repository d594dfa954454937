/*
 * Each call compares its candidates against whatever date the shared result holder already
 * contains. Calling it for several bitfield windows therefore leaves the overall closest date
 * there. The holder must contain a date before the first call, because its minutes are read
 * without a null check.
 */
package app.notification.viewmodel;

import app.data.push.CalendarDate;

import de.talnolor.data.JourneyPushAbo;

import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Keeps in the result holder the date closest to the reference date among the days of the bitfield
 * that fall on one of the abo's selected weekdays.
 */
public final class NextWeekdayFinder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    public final JourneyPushAbo abo;
    public final CalendarDate referenceDate;
    public final ObjectRef resultHolder;

    @Override // kotlin.jvm.functions.Function3
    public Object invoke(Object offset, Object bitfield, Object requestDate) {
        int dayOffset = ((Number) offset).intValue();
        String str = (String) bitfield;
        CalendarDate calendarDate = (CalendarDate) requestDate;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "bitfield");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendarDate, "requestDate");
        int length = str.length();
        for (int i = 0; i < length; i++) {
            // Index i stands for day dayOffset + i, and (dayOffset + i) % 7 picks the weekday
            // slot; for example, dayOffset 5 with bitfield "011" tests day 6 in slot 6 and day 7
            // in slot 0.
            if (str.charAt(i) == '1' && abo.getSelectedWeekdays()[(dayOffset + i) % 7]) {
                // The candidate is built from the day number and the request date's getTime()
                // value.
                CalendarDate testDate = CalendarDate.of(dayOffset + i, calendarDate.getTime());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(testDate, "testDate");
                // Strict less-than keeps the date found earlier when two distances are equal.
                if (Math.abs(testDate.getMinutes() - referenceDate.getMinutes()) < Math.abs(((CalendarDate) resultHolder.element).getMinutes() - referenceDate.getMinutes())) {
                    resultHolder.element = testDate;
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public NextWeekdayFinder(JourneyPushAbo journeyPushAbo, CalendarDate calendarDate, ObjectRef yVar) {
        super(3);
        this.abo = journeyPushAbo;
        this.referenceDate = calendarDate;
        this.resultHolder = yVar;
    }
}
