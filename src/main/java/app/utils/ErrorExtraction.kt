package app.utils

import app.kernel.RequestStatus
import app.main.utils.StatusFactory
import app.navigation.NetworkException
import kotlinx.coroutines.CancellationException

/**
 * The status a failed request reports to the user: a cancelled request as CANCELLED, a network
 * failure as SERVER_CONNECTION_ERROR, anything else as UNKNOWN.
 */
fun Throwable.extractError(): RequestStatus {
    val code = when (this) {
        is CancellationException -> RequestStatus.ErrorCode.CANCELLED
        is NetworkException -> RequestStatus.ErrorCode.SERVER_CONNECTION_ERROR
        else -> RequestStatus.ErrorCode.UNKNOWN
    }
    return StatusFactory.createLocalStatus(this, StatusFactory.toDisplayMessage(message), code)
}
