package app.booking.ui;

import androidx.lifecycle.Observer;

import app.core.booking.operations.BookingStatusInfo;
import app.core.booking.status.BookingStatusBinder;

import de.talnolor.booking.ui.BookingStatusView;

/**
 * Binds each status through a new BookingStatusBinder. If the layout lacks the status view,
 * updates are ignored.
 */
public final class BookingStatusObserver<T> implements Observer {

    public final BookingStatusView statusView;

    public BookingStatusObserver(BookingStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onChanged(Object t) {
        BookingStatusInfo status = (BookingStatusInfo) t;
        BookingStatusView view = this.statusView;
        if (view != null) {
            new BookingStatusBinder(view).bind(status);
        }
    }
}
