/*
 * Fills the vehicle view model's offer description and state from the offer it provides, and does
 * nothing when no offer is returned.
 */
package app.booking.operations

import de.talnolor.booking.viewmodel.VehicleBookingViewModel

class VehicleInformationContinuation(
    private val viewModel: VehicleBookingViewModel,
) {
    suspend operator fun invoke() {
        val offerDto = viewModel.provideServiceOffer() ?: return
        viewModel.offerDescription.value = offerDto.description
        viewModel.offerState.value = viewModel.createState(offerDto)
    }
}
