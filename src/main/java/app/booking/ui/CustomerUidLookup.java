/*
 * Lazily supplies the customer UID text view of a taxi booking entry view. Each invoke looks the
 * view up again by id, so it returns null while that view lacks the id.
 */
package app.booking.ui;

import android.widget.TextView;

import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CustomerUidLookup extends Lambda<TextView> implements Function0<TextView> {
    public final TaxiDetailBookingEntryView bookingView;

    public CustomerUidLookup(TaxiDetailBookingEntryView taxiDetailBookingEntryView) {
        // The arity 0 passed to Lambda matches the no-argument Function0 interface.
        super(0);
        this.bookingView = taxiDetailBookingEntryView;
    }

    @Override
    public TextView invoke() {
        return (TextView) this.bookingView.findViewById(de.talnolor.android.R.id.text_customer_uid);
    }
}
