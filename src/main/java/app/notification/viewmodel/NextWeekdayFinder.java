package app.notification.viewmodel;

import app.data.push.CalendarDate;

import de.talnolor.data.JourneyPushAbo;

import u.y.c.y;

/**
 * Keeps in the result holder the date closest to the reference date among the days of the bitfield
 * that fall on one of the abo's selected weekdays.
 */
public final class NextWeekdayFinder extends u.y.c.Lambda implements u.y.b.Function3 {
    public final JourneyPushAbo abo;
    public final CalendarDate referenceDate;
    public final y resultHolder;

    @Override // u.y.b.Function3
    public Object invoke(Object offset, Object bitfield, Object requestDate) {
        int dayOffset = ((Number) offset).intValue();
        String str = (String) bitfield;
        CalendarDate calendarDate = (CalendarDate) requestDate;
        u.y.c.Intrinsics.e(str, "bitfield");
        u.y.c.Intrinsics.e(calendarDate, "requestDate");
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (str.charAt(i) == '1' && abo.getSelectedWeekdays()[(dayOffset + i) % 7]) {
                CalendarDate testDate = CalendarDate.of(dayOffset + i, calendarDate.getTime());
                u.y.c.Intrinsics.d(testDate, "testDate");
                // resultHolder.f must already hold a date before the first match. Only a strictly
                // closer day replaces it, so on equal distance the earlier day found stays.
                if (Math.abs(testDate.getMinutes() - referenceDate.getMinutes()) < Math.abs(((CalendarDate) resultHolder.f).getMinutes() - referenceDate.getMinutes())) {
                    resultHolder.f = testDate;
                }
            }
        }
        return u.Unit.INSTANCE;
    }

    public NextWeekdayFinder(JourneyPushAbo journeyPushAbo, CalendarDate calendarDate, y yVar) {
        super(3);
        this.abo = journeyPushAbo;
        this.referenceDate = calendarDate;
        this.resultHolder = yVar;
    }
}
