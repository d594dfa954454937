package app.booking.operations

import app.display.Result
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.OperationDto
import kotlinx.coroutines.delay

/**
 * Common booking operations that are used in multiple places.
 */
object BookingOperations {
    /**
     * Poll the given [operationId] until it is no longer new.
     *
     * @throws OperationException if the operation fails or is not accepted
     */
    suspend fun checkOperation(service: BookingService, orderNumber: String, operationId: String) {
        // status stays null only if no response has been read yet; a null status from the service
        // also ends the loop and fails below.
        var status: String? = null
        var result = service.getOperation(orderNumber, operationId)
        while (true) {
            when (result) {
                is Result.Success -> {
                    val op = result.data
                    status = op.status
                    if (status == "FAILED")
                        throw OperationException(op.message)
                }
                is Result.Failure -> throw result.exception
            }
            // Only NEW keeps polling, once per second, with no attempt limit.
            if (status == "NEW") {
                // the operation is still processing, ask again after a second
                delay(1000)
                result = service.getOperation(orderNumber, operationId)
            } else break
        }
        // Any final status other than ACCEPTED throws, using the default "operation failed"
        // message.
        if (status != "ACCEPTED") throw OperationException()
    }

    /**
     * Execute [operation], queue it using [service], and check its status.
     *
     * @throws OperationException if the operation fails
     */
    suspend fun executeOperation(
        service: BookingService,
        orderNumber: String,
        operation: OperationDto
    ) {
        val result = service.executeOperation(orderNumber, operation)
        when (result) {
            is Result.Success -> checkOperation(service, orderNumber, result.data.operationId)
            is Result.Failure -> throw OperationException(result.exception)
        }
    }

    /**
     * An exception raised when a booking operation fails.
     */
    class OperationException(message: String? = null, cause: Throwable? = null) :
        Exception(message ?: "operation failed", cause) {

        /**
         * A cause without a message yields "operation failed".
         */
        constructor(cause: Throwable) : this(cause.message, cause)
    }
}
