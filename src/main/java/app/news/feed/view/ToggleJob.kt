/*
 * Disables the push toggle while the subscription change runs on a background dispatcher, then
 * re-enables it. If the change returns an error message and the view still has a context, it shows
 * that message as a toast.
 */
package app.news.feed.view

import app.coroutine.util.CoroutineUtils
import de.talnolor.ui.news.view.NewsFeedView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ToggleJob(private val feedView: NewsFeedView, private val enabled: Boolean) {
    suspend fun run() {
        feedView.pushToggle.value.isEnabled = false
        @Suppress("UNCHECKED_CAST")
        val errorMessage = withContext(Dispatchers.Default, SubscriptionChangeContinuation(feedView, enabled, null) as suspend CoroutineScope.() -> CharSequence?)
        feedView.pushToggle.value.isEnabled = true
        if (errorMessage != null && feedView.context != null) {
            CoroutineUtils.showToast(feedView.context, errorMessage)
        }
    }
}
