/*
 * LiveData observer that forwards each string value to one target chosen by index: 0 shows the
 * call action on the fragment, 1 sets the header's customer id, 2 sets its start time.
 */
package app.booking.ui;

import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import androidx.lifecycle.Observer;

public final class IndexedValueObserver<T> implements Observer {

    public final int index;

    public final Object target;

    public IndexedValueObserver(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // The casts follow the index, so target and value types must match it; any other index
        // throws a NullPointerException.
        switch(index) {
            case 0:
                ((TaxiBookingDetailsFragment) target).showCallHqAction((String) value);
                break;

            case 1:
                ((TaxiDetailBookingEntryView) target).setCustomerUid((String) value);
                break;

            case 2:
                ((TaxiDetailBookingEntryView) target).setStartTime((String) value);
                break;

            default:
                throw null;
        }
    }
}
