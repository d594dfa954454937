/*
 * Starts the booking details update loop in the given scope, and starts the time loop as well only
 * when enabled is true at the time of the call.
 */
package app.booking.operations

import de.talnolor.booking.viewmodel.BookingDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdateLoopContinuation(
    private val viewModel: BookingDetailsViewModel,
) {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch { viewModel.runUpdateLoop() }
        if (viewModel.enabled) {
            scope.launch { viewModel.updateTimeLoop() }
        }
    }
}
