/*
 * Error observer for the booking header: each error value, whatever it holds, makes the header
 * show the same fixed error string resource.
 */
package app.booking.ui;

import de.talnolor.common.R;
import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import androidx.lifecycle.Observer;

public final class ErrorTextObserver<T> implements Observer {

    public final TaxiDetailBookingEntryView headerView;

    public ErrorTextObserver(TaxiDetailBookingEntryView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onChanged(Object value) {
        headerView.setError(R.string.haf_xbook_provider_taxi_deutschland);
    }
}
