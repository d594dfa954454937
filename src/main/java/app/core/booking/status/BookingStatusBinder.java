package app.core.booking.status;

import app.booking.operations.UsageState;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.booking.ui.BookingStatusView;

/**
 * Shows a usage's state in a status view: the string resource named haf_xbook_status_ plus the
 * state code, or the code itself where the app has no such string.
 */
public class BookingStatusBinder {
    public final BookingStatusView view;

    public BookingStatusBinder(BookingStatusView view) {
        this.view = view;
    }

    public final void bind(UsageState status) {
        view.setStatus(status != null && status.code != null ? getStatusText(status) : null);
    }

    protected String getStatusText(UsageState status) {
        return CoroutineUtils.getStringByName(view.getContext(), "haf_xbook_status_" + status.code, status.code);
    }
}
