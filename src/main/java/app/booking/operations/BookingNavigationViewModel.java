package app.booking.operations;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public final class BookingNavigationViewModel extends ViewModel {

	public final SavedStateHandle savedState;

	public OrderWrapper currentOrder;

	public BookingNavigationViewModel(SavedStateHandle savedStateHandle) {
		super();
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
		this.savedState = savedStateHandle;
	}

	/**
	 * Reads the order number that setOrderNumber stored in the saved state.
	 */
	public final String getOrderNumber() {
		return (String) savedState.get("BookingNavigationViewModel.currentOrderNumber");
	}

	/**
	 * What the booking screens add to their screen tag for the key of the current order's view
	 * model, so the screens of one order share it: "_" and the order number.
	 */
	public final String getKeySuffix() {
		return "_" + getOrderNumber();
	}

	/**
	 * Clears the cached order.
	 */
	public final void clearCurrentOrder(OrderWrapper order) {
		// The argument is ignored; the cached order is always dropped.
		this.currentOrder = null;
	}

	/**
	 * Stores the order number in the saved state and clears the cached order if it has another order number.
	 */
	public final void setOrderNumber(String orderNumber) {
		savedState.set("BookingNavigationViewModel.currentOrderNumber", orderNumber);
		String currentOrderNumber;
		if(this.currentOrder!=null){
			currentOrderNumber = this.currentOrder.reference;
		} else {
			currentOrderNumber = null;
		}
		// The cached order is dropped when its reference differs from the new number, including
		// when the new number is null.
		if (!kotlin.jvm.internal.Intrinsics.areEqual(currentOrderNumber, orderNumber)) {
			clearCurrentOrder(null);
		}
	}
}
