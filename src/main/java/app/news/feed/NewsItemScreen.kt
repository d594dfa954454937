/*
 * Shows a single RSS item. createScreen stores the item as a Serializable in the arguments.
 * onViewCreated reads it back, starts a coroutine on GlobalScope built from
 * SetItemVisitedContinuation, and fills the layout through bindItem. bindItem sits in the
 * companion, so it can fill any view holding these IDs.
 */
package app.news.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.ui.base.ScreenFragment
import de.talnolor.android.R
import de.talnolor.common.R as CommonR
import de.talnolor.data.rss.RssItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewsItemScreen : ScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        keepAlive = true
        return inflater.inflate(R.layout.haf_screen_news_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no arguments are set. The cast throws when the entry is
        // missing or is not an RssItem.
        val rssItem = requireArguments().get("NewsFeedItemScreen.EXTRA_ITEM_ID") as RssItem
        // The coroutine is launched before binding and runs in GlobalScope, so it is not cancelled
        // when this screen goes away.
        startDetailCoroutine(rssItem)
        bindItem(view, rssItem)
    }

    companion object {

        fun startDetailCoroutine(rssItem: RssItem) {
            @Suppress("UNCHECKED_CAST")
            GlobalScope.launch(block = SetItemVisitedContinuation(rssItem, null) as suspend CoroutineScope.() -> Unit)
        }

        fun createScreen(title: String, item: RssItem): ScreenFragment {
            val screen = NewsItemScreen()
            screen.arguments = Bundle().apply {
                // The item travels as a Serializable, so its fields are restored from the Bundle
                // rather than shared with the caller.
                putSerializable("NewsFeedItemScreen.EXTRA_ITEM_ID", item)
            }
            screen.title = title
            screen.parentScreen?.apply {
                this.title = title
                parentScreen?.setTitle(title)
            }
            return screen
        }

        /**
         * Bind an [RssItem] to a view.
         *
         * @param itemView The item view to bind the item to.
         * @param item     The RSS item to provide the data.
         */
        fun bindItem(itemView: View, item: RssItem) {
            // Each lookup uses a safe call, so layouts lacking one of these IDs just skip that
            // field.
            itemView.findViewById<TextView>(CommonR.id.news_item_title)?.apply {
                text = item.title
            }
            itemView.findViewById<TextView>(CommonR.id.news_item_published)?.apply {
                text = item.formatPublishDate(context)
            }
            itemView.findViewById<WebView>(CommonR.id.news_item_description)?.apply {
                // Loaded as UTF-8 text, not as a data URL, so "#" and "%" in the description stay as
                // they are.
                loadDataWithBaseURL(null, item.getDescriptionAsHtml(context), "text/html", "UTF-8", null)
            }
            itemView.findViewById<ViewGroup>(CommonR.id.news_item_link_container)?.apply {
                // An empty link hides the container, but the link text below is still set.
                visibility = if (item.link.isNotEmpty()) View.VISIBLE else View.GONE
            }
            itemView.findViewById<TextView>(CommonR.id.news_item_link)?.apply {
                // The link is inserted into the string resource haf_news_link before setLinkText
                // receives it.
                setLinkText(this, context.resources.getString(CommonR.string.haf_news_link, item.link))
            }
        }
    }

}
