/*
 * Renders each booking status update onto a status view by building a fresh BookingStatusBinder
 * for that view and binding the new value to it. When the view is null, the update is dropped.
 */
package app.booking.ui;

import app.booking.operations.UsageState;
import app.core.booking.status.BookingStatusBinder;

import de.talnolor.booking.ui.BookingStatusView;

import androidx.lifecycle.Observer;

public final class BookingStatusObserver<T> implements Observer<T> {
    public final BookingStatusView statusView;

    @Override
    public void onChanged(T t) {
        BookingStatusBinder bookingStatusBinder;
        // The value must be a UsageState, or the cast fails with ClassCastException.
        UsageState bookingStatus = (UsageState) t;
        BookingStatusView bookingStatusView = this.statusView;
        if (bookingStatusView != null && (bookingStatusBinder = new BookingStatusBinder(bookingStatusView)) != null) {
            bookingStatusBinder.bind(bookingStatus);
        }
    }

    public BookingStatusObserver(BookingStatusView bookingStatusView) {
        this.statusView = bookingStatusView;
    }
}
