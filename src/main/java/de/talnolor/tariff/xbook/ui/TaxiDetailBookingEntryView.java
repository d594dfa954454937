/*
 * A taxi variant of the booking row. It inflates its own layout, wraps a non-blank price in a
 * price format string, and shows a customer id in a view found lazily. setDateTimeText does
 * nothing here, so the inherited setOrder leaves the date alone. Only setStartTime fills the date,
 * by calling the base version.
 */
package de.talnolor.tariff.xbook.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.booking.operations.UsagePriceItem;
import app.booking.ui.CustomerUidLookup;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;

import kotlin.Lazy;

public final class TaxiDetailBookingEntryView extends BookingEntryView {
    /**
     * The view is looked up on the first getValue, which comes after the layout has been inflated.
     */
    public final Lazy customerUidView = CoroutineUtils.lazyValue(new CustomerUidLookup(this));

    public TaxiDetailBookingEntryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Wraps the base price in the price format unless isBlank holds for it, in which case the result
     * is empty.
     */
    @Override
    public String formatPrice(UsagePriceItem uc) {
        String formatPrice = super.formatPrice(uc);
        if (!kotlin.text.StringsKt.isBlank(formatPrice)) {
            String string = getResources().getString(R.string.haf_xbook_booking_price_format, formatPrice);
            return string;
        }
        return "";
    }

    @Override
    public View inflateLayout() {
        // This is called from the base constructor, so it must not rely on this class's fields.
        View inflate = LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_taxi_detail_booking_entry, this, true);
        return inflate;
    }

    /**
     * Left empty so that setOrder's date call has no effect. setStartTime is the only route to the
     * date text.
     */
    @Override
    public void setDateTimeText(String dateTime) {
    }

    public final void setStartTime(String startTime) {
        super.setDateTimeText(startTime);
    }

    /**
     * A null uid shows empty text. If the lazy lookup yields no view, nothing is set.
     */
    public final void setCustomerUid(String customerUid) {
        TextView value = (TextView) this.customerUidView.getValue();
        if (value != null) {
            if (customerUid == null) {
                customerUid = "";
            }
            value.setText(customerUid);
        }
    }
}
