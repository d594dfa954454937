package de.talnolor.ui.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.news.feed.view.NewsFeedImageProvider
import app.news.feed.view.PushToggleRunnable
import app.news.feed.view.ToggleJob
import app.net.PushManager
import de.talnolor.android.R
import de.talnolor.common.R as CommonR
import de.talnolor.data.rss.RssChannel

/**
 * Header of a news channel: its icon, name, description and number of unread items, and the switch that
 * subscribes to the channel's news alerts (shown for subscribable channels only).
 */
class NewsFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    lateinit var channel: RssChannel

    private val image = lazy { NewsFeedImageProvider(this).invoke() as ImageView? }

    val pushToggle = lazy { findViewById<CompoundButton>(CommonR.id.news_feed_view_alarm) }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.haf_view_news_feed, this, true)
    }

    fun setChannel(channel: RssChannel, unreadCount: Int) {
        this.channel = channel
        findViewById<TextView>(CommonR.id.news_feed_view_title).text = channel.name
        findViewById<TextView>(CommonR.id.news_feed_view_description).apply {
            text = channel.description
            visibility = if (channel.description.isNotEmpty()) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(CommonR.id.news_feed_view_unread).text =
            resources.getQuantityString(R.plurals.haf_news_unread_count, unreadCount, unreadCount)
        image.value?.setImageDrawable(channel.getIconDrawable(context, R.drawable.haf_ic_rss))
        pushToggle.value.apply {
            visibility = if (channel.subscribable) View.VISIBLE else View.GONE
            // The stored subscription (its push id): a tap changes it, and the switch shows it once stored
            isChecked = !channel.pushId.isNullOrEmpty()
            setOnClickListener {
                val checked = isChecked
                isChecked = !checked
                // Alerts need the user's agreement first (addRssFeed refuses without it)
                PushManager.runIfUserHasAgreed(context, PushToggleRunnable { ToggleJob(this@NewsFeedView, checked).run() })
            }
        }
    }
}
