/*
 * Forwards a date picked in the selection dialog to the overview's list view model as its new
 * date; the departure flag is not used.
 */
package app.events;

import app.data.push.CalendarDate;
import app.core.selection.SelectionListener;

public final class DateTimeListener implements SelectionListener {

    public final EventOverviewFragment fragment;

    public DateTimeListener(EventOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(CalendarDate datetime, boolean departure) {
        fragment.getListViewModel().setDate(datetime);
    }
}
