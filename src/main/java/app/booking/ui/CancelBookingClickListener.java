/*
 * Confirm-button handler for the cancel-booking dialog: asks the fragment's details view model to
 * run a cancel operation, whose outcome arrives later through that view model.
 */
package app.booking.ui;

import android.content.DialogInterface;

import de.talnolor.booking.service.GenericOperationDto;
import de.talnolor.booking.viewmodel.BookingDetailsViewModel;

import java.util.Objects;

public final class CancelBookingClickListener implements DialogInterface.OnClickListener {

    public final TaxiBookingDetailsFragment fragment;

    public CancelBookingClickListener(TaxiBookingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BookingDetailsViewModel viewModel = fragment.getDetailsViewModel();
        // A null view model throws here, before any operation is sent.
        Objects.requireNonNull(viewModel);
        viewModel.executeOperation(new GenericOperationDto("CANCEL", null, 2));
    }
}
