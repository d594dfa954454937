/*
 * Order observer that shows each order in the booking header and stores it as the current order of
 * the navigation view model.
 */
package app.booking.ui;

import app.booking.operations.BookingNavigationViewModel;
import app.booking.operations.OrderWrapper;

import de.talnolor.tariff.xbook.ui.TaxiDetailBookingEntryView;

import androidx.lifecycle.Observer;

public final class OrderObserver<T> implements Observer {

    public final TaxiDetailBookingEntryView headerView;

    public final TaxiBookingDetailsFragment fragment;

    public OrderObserver(TaxiDetailBookingEntryView headerView, TaxiBookingDetailsFragment fragment) {
        this.headerView = headerView;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        OrderWrapper order = (OrderWrapper) value;
        this.headerView.setOrder(order);
        BookingNavigationViewModel bookingViewModel = this.fragment.getBookingViewModel();
        // The current order is replaced even by null, but the order number is set only from a
        // non-null order, so a null order keeps the previous number.
        bookingViewModel.currentOrder = order;
        if (order != null) {
            bookingViewModel.setOrderNumber(order.reference);
        }
    }
}
