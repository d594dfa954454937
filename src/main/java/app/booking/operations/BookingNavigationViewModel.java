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
	 * Reads savedState.b directly, the same map that setOrderNumber writes to when no LiveData is
	 * registered for the key.
	 */
	public final String getOrderNumber() {
		return (String) savedState.b.get("BookingNavigationViewModel.currentOrderNumber");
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
		SavedStateHandle state = savedState;
		// A null order number skips the type check and is stored as is.
		if (orderNumber != null) {
			// only values of the accepted classes may be put into the saved state
			Class[] acceptedClasses = SavedStateHandle.a;
			int length = acceptedClasses.length;
			int i = 0;
			while (true) {
				if (i >= length) {
					throw new IllegalArgumentException("Can't put value with type " + orderNumber.getClass()
							+ " into saved state");
				}
				if (acceptedClasses[i].isInstance(orderNumber)) {
					break;
				}
				i++;
			}
		}
		// An existing LiveData for the key receives the value; the map is written only when there
		// is none.
		androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) state.c.get("BookingNavigationViewModel.currentOrderNumber");
		if (liveData != null) {
			liveData.setValue(orderNumber);
		} else {
			state.b.put("BookingNavigationViewModel.currentOrderNumber", orderNumber);
		}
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
