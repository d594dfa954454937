/*
 * Starts RefreshNotificationTask for the screen on the Default dispatcher in GlobalScope.
 */
package app.news.feed

import app.ui.base.ScreenFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RefreshListener(val fragment: NewsFeedScreen) : ScreenFragment.ActionHandler {
    override fun run(): Boolean {
        GlobalScope.launch(Dispatchers.Default) {
            RefreshNotificationTask(fragment).run()
        }
        // Returns false without waiting for the task.
        return false
    }
}
