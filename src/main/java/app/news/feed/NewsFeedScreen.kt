/*
 * Shows one RSS channel and its items, and keeps them current while the view is started.
 * onCreateView inflates the layout and wires refresh to the view model's loadFeed, either through
 * a menu action or pull-to-refresh. It binds the loading and empty views to view model flags. It
 * then collects the flow from loadChannel, rebuilding the list adapter, title and header on each
 * emission. The latest emission is kept in channelWithItems, where RefreshNotificationTask reads
 * it. Arguments carry a channel ID or a subscription ID.
 */
package app.news.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.history.ui.ListDividerDecoration
import app.navigation.TalnolorConfig
import app.news.feed.viewmodel.NewsFeedViewModel
import app.news.feed.viewmodel.ChannelIdLookupContinuation
import app.rss.RssChannelWithItems
import app.coroutine.util.CoroutineUtils
import app.coroutine.util.CoroutineUtils.applyRefreshStyle
import app.ui.base.FragmentAttachRunnable
import app.ui.base.ScreenFragment
import de.talnolor.R as TalnolorR
import de.talnolor.android.R
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.common.R as CommonR
import de.talnolor.ui.news.view.NewsFeedView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

class NewsFeedScreen : ScreenFragment() {

    /**
     * View references are assigned in onCreateView and stay null until then.
     */
    var rootView: View? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var loadingIndicator: View? = null
    var emptyView: View? = null
    var feedHeader: NewsFeedView? = null
    var listView: RecyclerView? = null

    /**
     * Holds the last non-null emission of the channel flow and stays null before it arrives.
     */
    var channelWithItems: RssChannelWithItems? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Wraps a RefreshListener for this screen, with the fragment, and hands it to
        // runWhenAttached.
        runWhenAttached(FragmentAttachRunnable(this, RefreshListener(this)))
        val viewModel: NewsFeedViewModel by viewModels()
        keepAlive = true


        // The menu action is added only in hybrid or button mode, and pull-to-refresh is enabled
        // in pull or hybrid mode, so hybrid mode gets both.
        if (TalnolorConfig.instance.isHybridOrButtonRefresh) {
            addMenuAction(RefreshMenuAction(0) {
                viewModel.loadFeed(requireContext())
            })
        }

        rootView = inflater.inflate(R.layout.haf_screen_news_feed, container, false).apply {
            feedHeader = findViewById(CommonR.id.news_feed_header)
            loadingIndicator = findViewById(CommonR.id.news_loading_indicator)
            emptyView = findViewById(CommonR.id.new_empty_view)

            listView = findViewById<RecyclerView>(CommonR.id.news_list_view).apply {
                addItemDecoration(
                        ListDividerDecoration(context, TalnolorR.drawable.haf_divider)
                )
            }

            swipeRefresh = findViewById<SwipeRefreshLayout>(CommonR.id.swipe_refresh_news_items).apply {
                setOnRefreshListener {
                    viewModel.loadFeed(requireContext())
                    // The swipe spinner is cleared at once, while loading progress is shown by
                    // loadingIndicator, which is bound to isLoading below.
                    swipeRefresh?.isRefreshing = false
                }
                applyRefreshStyle(this)
                isEnabled = TalnolorConfig.instance.isPullOrHybridRefresh
            }
        }

        // The views are bound to the view lifecycle, not the fragment, so the bindings follow the
        // inflated view.
        loadingIndicator?.let { CoroutineUtils.bindVisibility(it, viewLifecycleOwner, viewModel.isLoading) }
        emptyView?.let { CoroutineUtils.bindVisibility(it, viewLifecycleOwner, viewModel.noChannels) }

        // Get live updates for the channel we want to display
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Null emissions are skipped, so the last shown content stays. If loadChannel returns
            // null instead of a flow, the elvis branch posts navigateBack on the root view.
            loadChannel(viewModel)?.collect {
                it ?: return@collect
                channelWithItems = it
                val channel = it.channel
                setTitle(channel.name)
                // A fresh adapter is built and attached on every emission, using the channel's
                // icon drawable and an opener for item screens.
                with(
                    NewsFeedAdapter(
                        icon = channel.getIconDrawable(
                            requireContext(),
                            R.drawable.haf_ic_rss
                        ),
                        itemScreenOpener = ItemScreenOpener(this@NewsFeedScreen)
                    )
                ) {
                    listView?.adapter = this
                    submit(it.items.toList())
                }
                // The header receives the channel together with its count of unvisited items.
                feedHeader?.setChannel(channel, it.countUnvisited())
            } ?: rootView?.post { navigateBack() }
        }

        return rootView
    }

    /**
     * Resolves the flow to observe, and the channel ID takes precedence. With both IDs present,
     * the first branch observes channelId directly. With only a subscription ID, it starts
     * loadFeed and resolves the ID on the Default dispatcher.
     */
    suspend fun loadChannel(viewModel: NewsFeedViewModel): Flow<RssChannelWithItems?>? {
        val args = arguments ?: return null
        val subscriptionId = args.getString("NewsFeedScreen.EXTRA_SUBSCRIPTION_ID")
        val channelId = args.getString("NewsFeedScreen.EXTRA_CHANNEL_ID")

        return when {
            channelId != null -> {
                viewModel.observeChannel(channelId)
            }
            // With neither ID present, the function returns null, which makes the screen navigate
            // back.
            subscriptionId == null -> return null
            else -> {
                // Look up channel ID from subscription ID
                viewModel.loadFeed(requireContext())
                @Suppress("UNCHECKED_CAST")
                val id = withContext(Dispatchers.Default, ChannelIdLookupContinuation(subscriptionId, null) as suspend CoroutineScope.() -> String?)
                id?.let {
                    // Writing the resolved ID back means a later call takes the direct channelId
                    // branch and skips the lookup.
                    args.putString("NewsFeedScreen.EXTRA_CHANNEL_ID", id)
                    viewModel.observeChannel(id)
                }
            }
        }

    }

    companion object {

        const val UNUSED_FLAG = 0

        @JvmStatic
        fun newInstance(channelId: String) = NewsFeedScreen().apply {
            arguments = Bundle().apply {
                putString("NewsFeedScreen.EXTRA_CHANNEL_ID", channelId)
            }
        }
    }

}
