package app.data.push;

/**
 * A subscription that runs on a timetable's operation days, and so can count per weekday the days
 * left to choose.
 */
public interface CountingAbo {

    CalendarDate getTimetableBegin();

    CalendarDate getTimetableEnd();

    String getOperationDaysText();

    /** One character per day from the timetable begin on, '1' for a day that can be chosen. */
    String getSelectableWeekdaysBitfield();

    /** The selectable days from today on, per weekday. */
    int[] getCountAtWeekdays();
}
