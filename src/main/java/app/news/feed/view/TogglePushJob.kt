/*
 * Wraps a suspend action so that callers can invoke it through run().
 */
package app.news.feed.view

class TogglePushJob(private val action: suspend () -> Unit) {
    suspend fun run() {
        action.invoke()
    }
}
