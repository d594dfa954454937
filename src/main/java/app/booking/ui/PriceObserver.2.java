package app.booking.ui;

import app.booking.operations.UsagePriceItem;

import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import androidx.lifecycle.Observer;

/**
 * Passes each price to the header unchanged, including null.
 */
public final class PriceObserver<T> implements Observer {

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
