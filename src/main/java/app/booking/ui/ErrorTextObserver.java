package app.booking.ui;

import de.talnolor.common.R;
import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import r.p.g0;

/**
 * Whatever the event holds, the header always shows the same fixed string resource.
 */
public final class ErrorTextObserver<T> implements g0 {

    public final TaxiDetailBookingEntryView headerView;

    public ErrorTextObserver(TaxiDetailBookingEntryView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void a(Object value) {
        headerView.setError(R.string.haf_xbook_provider_taxi_deutschland);
    }
}
