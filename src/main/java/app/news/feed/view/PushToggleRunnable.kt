package app.news.feed.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Adapts a suspend action to Runnable; every run launches a separate coroutine.
 */
internal class PushToggleRunnable(private val onToggle: suspend () -> Unit) : Runnable {
    override fun run() {
        // Runs the toggle on the main thread
        GlobalScope.launch(Dispatchers.Main) { onToggle() }
    }
}
