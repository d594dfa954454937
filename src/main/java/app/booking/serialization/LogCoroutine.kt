/*
 * Passes each HTTP response it receives to the log call of the request block's repository service.
 */
package app.booking.serialization

import io.ktor.client.statement.HttpResponse

internal class LogCoroutine(private val requestBlock: NetworkRequestBlock) : suspend (HttpResponse) -> Unit {
    override suspend fun invoke(logEntry: HttpResponse) {
        requestBlock.repository.service.log(logEntry)
    }
}
