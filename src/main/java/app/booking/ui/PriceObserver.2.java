package app.booking.ui;

import app.booking.operations.UsagePriceItem;

import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import r.p.g0;

/**
 * Passes each price to the header unchanged, including null.
 */
public final class PriceObserver<T> implements g0 {

    public final TaxiDetailBookingEntryView headerView;

    public PriceObserver(TaxiDetailBookingEntryView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void a(Object value) {
        UsagePriceItem price = (UsagePriceItem) value;
        headerView.setPrice(price);
    }
}
