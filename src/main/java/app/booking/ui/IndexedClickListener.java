/*
 * Click handler whose action is chosen by index: 0 reloads the booking details of the fragment, 1
 * asks for confirmation before cancelling the booking.
 */
package app.booking.ui;

import android.view.View;

import de.talnolor.common.R;

public final class IndexedClickListener implements View.OnClickListener {

    public final int index;

    public final Object fragment;

    public IndexedClickListener(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Any index other than 0 or 1 throws a NullPointerException.
        switch(index) {
            case 0:
                TaxiBookingDetailsFragment.refresh((TaxiBookingDetailsFragment) fragment);
                break;

            case 1:
                TaxiBookingDetailsFragment fragment = (TaxiBookingDetailsFragment) this.fragment;
                // The dialog needs the activity, so the fragment must be attached; only the
                // confirm button starts the cancel, while the back button and cancelling the
                // dialog just close it.
                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireActivity());
                dialog.setMessage(R.string.haf_xbook_cancel_taxi_booking_confirmation_message);
                dialog.setPositiveButton(R.string.haf_xbook_cancel_taxi_booking, new CancelBookingClickListener(fragment));
                dialog.setNegativeButton(de.talnolor.android.R.string.haf_back, NoOpNeutralClickListener.INSTANCE);
                dialog.setOnCancelListener(NoOpCancelListener.INSTANCE);
                dialog.show();
                break;

            default:
                throw null;
        }
    }
}
