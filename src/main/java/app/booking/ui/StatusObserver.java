/*
 * Status observer that shows each status in the header and records it on the fragment, opening a
 * ride-ended dialog only when the status changes from a non-ended code to an ended one.
 */
package app.booking.ui;

import app.booking.operations.UsageState;

import de.talnolor.common.R;
import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import androidx.lifecycle.Observer;

public final class StatusObserver<T> implements Observer {

    public final TaxiDetailBookingEntryView headerView;

    public final TaxiBookingDetailsFragment fragment;

    public StatusObserver(TaxiDetailBookingEntryView headerView, TaxiBookingDetailsFragment fragment) {
        this.headerView = headerView;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        UsageState status = (UsageState) value;
        headerView.setStatus(status);
        // The previous status must be read before it is replaced below; a null previous status, as
        // on the first value, shows no dialog. Example: an old code of USAGE_ENDED followed by
        // USAGE_ENDED_AND_PRICE_AVAILABLE gives no dialog, because the old code already counts as
        // ended.
        UsageState oldStatus = fragment.booking;
        // Tell the user when the ride has just changed to ended.
        if (status != null && status.code != null && (kotlin.jvm.internal.Intrinsics.areEqual(status.code, "USAGE_ENDED") || kotlin.jvm.internal.Intrinsics.areEqual(status.code, "USAGE_ENDED_AND_PRICE_AVAILABLE")) && oldStatus != null && oldStatus.code != null && !kotlin.jvm.internal.Intrinsics.areEqual(oldStatus.code, "USAGE_ENDED") && !kotlin.jvm.internal.Intrinsics.areEqual(oldStatus.code, "USAGE_ENDED_AND_PRICE_AVAILABLE")) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireActivity());
            String title = fragment.title;
            dialog.setTitle(title);
            dialog.setMessage(R.string.haf_xbook_ride_ended);
            // A null listener still lets the button close the dialog.
            dialog.setPositiveButton(R.string.haf_xbook_error_ok, null);
            dialog.show();
        }
        fragment.booking = status;
    }
}
