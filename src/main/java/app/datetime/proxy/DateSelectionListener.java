package app.datetime.proxy;

import app.data.push.CalendarDate;
import app.core.selection.SelectionListener;

/**
 * A callback to be invoked on a date selection by the user.
 */
public final class DateSelectionListener implements SelectionListener {

    public final DateTimeController.DateClickListener controller;

    public DateSelectionListener(final DateTimeController.DateClickListener controller) {
        this.controller = controller;
    }

    @Override
    public final void onSelected(CalendarDate date, boolean confirmed) {
        // The confirmed flag is ignored; every selection replaces the stored value and refreshes
        // the buttons through setValue.
        controller.owner.setValue(new CalendarDate(date));
    }
}
