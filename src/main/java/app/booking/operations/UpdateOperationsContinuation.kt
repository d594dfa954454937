/*
 * Loads one booking's operations through the view model's service and publishes their non-null
 * ids, or null for a null list, while a failed call leaves the value unchanged.
 */
package app.booking.operations

import app.display.Result
import de.talnolor.booking.viewmodel.BookingDetailsViewModel

class UpdateOperationsContinuation(
    private val bookingId: String,
    private val viewModel: BookingDetailsViewModel,
) {
    suspend operator fun invoke() {
        val result = viewModel.getService().getOperations(bookingId)
        if (result is Result.Success) {
            viewModel.operations.value = result.data.operations?.mapNotNull { it.id }
        }
    }
}
