package app.booking.serialization

import app.net.logging.LogEntry

internal class LogCoroutine(private val requestBlock: NetworkRequestBlock) {
    /**
     * Hands the entry to the log call of the owning block's service.
     */
    suspend operator fun invoke(logEntry: LogEntry) {
        requestBlock.owner.service.log(logEntry)
    }
}
