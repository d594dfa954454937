package app.data.push;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Reading dates: an ISO date-time with a UTC offset keeps its date and local time, whatever the
 * offset's sign.
 */
public class CalendarDateTest {

    @Test
    public void readsADateTimeWithANegativeOffset() {
        CalendarDate west = CalendarDate.parseIso8601("2024-05-01T08:30:00-05:00");
        CalendarDate east = CalendarDate.parseIso8601("2024-05-01T08:30:00+02:00");
        assertEquals(east.getDate(), west.getDate());
        assertEquals(830, west.getTime());
        assertEquals(830, east.getTime());
    }
}
