package app.core.booking.status;

import app.booking.operations.UsageState;

import de.talnolor.booking.ui.BookingStatusView;

/**
 * The taxi operator words its states itself: its label, with its description on the next line;
 * a state without a label is shown as the base binder shows it.
 */
public class TaxiBookingStatusBinder extends BookingStatusBinder {

    public TaxiBookingStatusBinder(BookingStatusView view) {
        super(view);
    }

    @Override
    protected String getStatusText(UsageState status) {
        if (status.label == null) {
            return super.getStatusText(status);
        }
        return status.description != null ? status.label + "\n" + status.description : status.label;
    }
}
