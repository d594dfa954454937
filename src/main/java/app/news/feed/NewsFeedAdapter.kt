/*
 * Binds the RSS items of one channel into list rows. Each row shows the shared channel icon and
 * the item's title, publish date and description. submit swaps the whole list, and tapping a row
 * passes its item to the opener given to the constructor.
 */
package app.news.feed

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.common.R as CommonR
import de.talnolor.data.rss.RssItem

/**
 * The items of one news channel, newest first as the feed lists them: the channel's icon, title, publish
 * date and the start of the text; unread items in bold. A tap hands the item to [itemScreenOpener].
 */
class NewsFeedAdapter(
    private val icon: Drawable?,
    private val itemScreenOpener: (RssItem) -> Any?,
) : RecyclerView.Adapter<NewsFeedAdapter.ItemHolder>() {

    private var items: List<RssItem> = emptyList()

    /**
     * Replaces the list outright and redraws every row, so callers pass the complete new list.
     */
    fun submit(items: List<RssItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_home_module_rss_item, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.image.setImageDrawable(icon)
        holder.title.text = item.title
        // Both styles are set because holders are recycled: a row bound bold for an unread item
        // would otherwise stay bold when it is reused for a visited one.
        holder.title.setTypeface(null, if (item.isVisited) Typeface.NORMAL else Typeface.BOLD)
        holder.published.text = item.formatPublishDate(holder.itemView.context)
        holder.description.text = item.description
        // The listener captures this bind's item and is replaced on each rebind, so a recycled row
        // never opens its earlier item.
        holder.itemView.setOnClickListener { itemScreenOpener(item) }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(CommonR.id.news_item_image)
        val title: TextView = view.findViewById(CommonR.id.news_item_title)
        val published: TextView = view.findViewById(CommonR.id.news_item_published)
        val description: TextView = view.findViewById(CommonR.id.news_item_description)
    }
}
