package app.core.selection;

import app.data.push.CalendarDate;

/**
 * Told the date and time a picker chose, and whether it is a departure (or the picker's flag).
 * A null date stands for now.
 */
public interface SelectionListener {
    void onSelected(CalendarDate date, boolean departure);
}
