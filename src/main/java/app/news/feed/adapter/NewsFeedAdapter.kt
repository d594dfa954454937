/*
 * Lists RSS channels with their unread counts and opens a channel's feed when its row is tapped.
 * Assigning channels redraws the whole list. Each row shows the channel icon, its name and an
 * unread count in the right plural form, and a tap shows a NewsFeedScreen through the navigator
 * given to the constructor.
 */
package app.news.feed.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ViewNavigator
import app.news.feed.NewsFeedScreen
import app.rss.RssChannelWithUnreadCount
import de.talnolor.android.R
import de.talnolor.common.R as CommonR

/**
 * The news channels in their list order with the number of unread items of each; a tap opens the
 * channel's feed screen.
 */
class NewsFeedAdapter(private val navigation: ViewNavigator) : RecyclerView.Adapter<NewsFeedAdapter.ChannelHolder>() {

    var channels: List<RssChannelWithUnreadCount> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChannelHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_news_channel, parent, false))

    override fun onBindViewHolder(holder: ChannelHolder, position: Int) {
        val channel = channels[position].channel
        val unread = channels[position].unreadItemsCount
        val context = holder.itemView.context
        holder.image.setImageDrawable(channel.getIconDrawable(context, R.drawable.haf_ic_rss))
        holder.title.text = channel.name
        // unread is passed both as the quantity and as the format argument, so a count of 3 picks
        // the plural form for 3 and fills in 3.
        holder.unread.text = context.resources.getQuantityString(R.plurals.haf_news_unread_count, unread, unread)
        // Each tap builds a new NewsFeedScreen for this row's channel id and shows it with
        // transition hint 7.
        holder.itemView.setOnClickListener { navigation.showView(NewsFeedScreen.newInstance(channel.id), 7) }
    }

    class ChannelHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(CommonR.id.news_feed_view_image)
        val title: TextView = view.findViewById(CommonR.id.news_feed_view_title)
        val unread: TextView = view.findViewById(CommonR.id.news_feed_view_unread)
    }
}
