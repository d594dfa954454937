package app.events;

import app.data.push.CalendarDate;
import app.core.datetime.OnDateTimeSetListener;

public final class DateTimeListener implements OnDateTimeSetListener {

    public final EventOverviewFragment fragment;

    public DateTimeListener(EventOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateTimeSet(CalendarDate datetime, boolean departure) {
        // The departure flag is ignored; only the chosen date reaches the list view model.
        fragment.getListViewModel().setDate(datetime);
    }
}
