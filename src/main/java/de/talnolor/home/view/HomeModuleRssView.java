/*
 * Shows the items of one RSS feed in a pager, one item per page, sorted by RssItemComparator.
 * bind() subscribes an RssLoadObserver to the repository's state. updateChannel and
 * setErrorMessage always store their value but only touch the UI while visibleToUser is true, and
 * setHidden(false) replays what was stored. clear() records the refresh time, may start a
 * repository reload, clears the error and shows the progress indicator; refresh() calls clear()
 * once the configured interval has passed. The pager position is saved on detach and restored on
 * attach.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.rss.RssChannelWithItems;
import app.rss.RssRepository;
import app.display.ResultCallback;
import app.display.ViewUtils;
import app.home.module.Clearable;
import app.home.module.ModuleBinder;
import app.home.module.Refreshable;
import app.home.module.RssErrorTask;
import app.home.module.RssItemBinder;
import app.core.home.module.RssItemClickListener;
import app.core.home.module.RssItemComparator;
import app.home.module.RssLoadObserver;
import app.navigation.ViewNavigator;
import app.navigation.SettingsHolder;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.data.rss.RssItem;
import de.talnolor.utils.AppUtils;

import java.util.Collections;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

public class HomeModuleRssView extends HomeModulePagerView implements Clearable, Refreshable, ModuleBinder {
    public RssItemAdapter adapter;

    public RssChannelWithItems channel;
    public String channelId;

    /**
     * Pager position saved in onDetachedFromWindow and restored on the next attach.
     */
    public int pendingPage = -1; // irrelevant if -1
    /**
     * While false, the channel and the error are only stored; setHidden(false) shows them.
     */
    public boolean visibleToUser = true;

    public String errorMessage;

    /**
     * Set by setChannelInfo to the navigation passed in.
     */
    public ViewNavigator rssRepository;

    /**
     * When true, clear() also starts a background reload of the repository.
     */
    public boolean needsRefresh;

    /**
     * Read from settings in minutes; 0 turns refresh() into a no-op.
     */
    public int refreshIntervalMinutes;
    /**
     * Time of the last clear() in milliseconds; it starts at 0, so with a nonzero interval the
     * first refresh() always clears.
     */
    public long lastRefreshTime;

    /**
     * Caption used when the channel has no name; 0 means none.
     */
    public int captionRes;

    public HomeModuleRssView(Context context) {
        super(context);
        initPager(R.layout.haf_view_home_module_rss, de.talnolor.common.R.id.home_module_rss_pager, de.talnolor.common.R.id.home_module_rss_pager_indicator);

        refreshIntervalMinutes = SettingsHolder.instance.store.getInt("HOME_MODULE_RSS_REFRESH_INTERVAL", 0);

        // The adapter starts with no items and gets them from updateChannel.
        adapter = new RssItemAdapter();
        setPagerAdapter(adapter);
    }

    @Override
    public void clear() {
        // Stamped first, so the interval in refresh() counts from this call whether or not a
        // reload follows.
        lastRefreshTime = System.currentTimeMillis();
        if (needsRefresh) {
            RssRepository.getInstance().refreshRssInBackground(getContext());
        }
        setErrorMessage(null); // Clear error which will be reset on error update
        if (visibleToUser) {
            // The progress indicator is shown only while visible; hideLoadingIndicator turns it
            // off.
            ViewUtils.setVisibleOrGoneSimple(rootView.findViewById(de.talnolor.common.R.id.home_module_progress), true);
        }
    }

    @Override
    public void setHidden(boolean b) {
        visibleToUser = !b;
        // While hidden, both the channel and the error were only stored, so both are shown again
        // here.
        if (visibleToUser) {
            updateChannel(channel); // update UI with newly obtained items
            setErrorMessage(errorMessage);
        }
    }

    @Override
    public void refresh() {
        if (refreshIntervalMinutes == 0) {
            // Silent refresh never enabled
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Integer division rounds down: 179,999 ms counts as 2 minutes, so a 3-minute interval
        // does not clear yet.
        long timeSinceLastRefresh = (currentTime - lastRefreshTime) / 60000; // ms -> min
        if (timeSinceLastRefresh >= refreshIntervalMinutes) {
            clear();
        }
    }

    @Override
    public void bind(FragmentManager fragmentManager, LifecycleOwner viewLifecycleOwner) {
        CoroutineUtils.observe(RssRepository.getInstance().state, viewLifecycleOwner, new RssLoadObserver(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The saved page is used only if it is still in range: if the feed shrank from 5 items to
        // 2, saved page 4 is dropped.
        if (pendingPage >= 0 &&
                pager != null && adapter != null && pendingPage < adapter.getItemCount()) {
            pager.setCurrentItem(pendingPage);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pager != null) {
            pendingPage = pager.getCurrentItem();
        } else {
            pendingPage = -1;
        }
    }

    /**
     * Updates the RSS channel and the UI; copes with {@code null}.
     *
     * @param channel The RSS channel or {@code null}.
     */
    public final void updateChannel(final RssChannelWithItems channel) {
        this.channel = channel;
        if (visibleToUser) {
            adapter.updateItems(channel);
            resetToFirstPage(false);
            if (channel != null && !TextUtils.isEmpty(channel.channel.getName())) {
                setCaption(channel.channel.getName());
            } else {
                // Falls back to the configured caption when the channel is null or its name is
                // empty; with captionRes 0 the caption is set to null.
                setCaption(captionRes > 0 ? getContext().getText(captionRes) : null);
            }
            if (AppUtils.isRtl(getContext())) {
                // In RTL the last pager position shows the first sorted item.
                pager.setCurrentItem(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Sets the feed this module shows, the caption used while the feed has no name of its own,
     * and the navigation its items open in.
     */
    public void setChannelInfo(ViewNavigator navigation, String channelId, int captionRes, boolean showCaption) {
        this.rssRepository = navigation;
        this.channelId = channelId;
        // When showCaption is false, captionRes becomes 0; HomeModuleRssTabsView.addTab then adds
        // no tab for this feed.
        this.captionRes = showCaption ? captionRes : 0;
        setCaption(this.captionRes > 0 ? getContext().getText(this.captionRes) : null);
    }

    /**
     * A collapsed feed, like a hidden one, keeps its updates until it is shown again.
     */
    public void setCollapsed(boolean collapsed) {
        setHidden(collapsed);
    }

    public void hideLoadingIndicator() {
        ViewUtils.setVisibleOrGoneSimple(rootView.findViewById(de.talnolor.common.R.id.home_module_progress), false);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        // Only show error message when viewed
        if (visibleToUser) {
            // Posting to the main looper lets a caller on another thread set the message;
            // RssErrorTask applies it to the UI later.
            new Handler(Looper.getMainLooper()).post(new RssErrorTask(this, errorMessage));
        }
    }

    public class RssItemAdapter extends RecyclerView.Adapter<RssItemAdapter.RssItemViewHolder> {

        public List<RssItem> items;
        public String title;

        /**
         * The direction is read once, when the adapter is built.
         */
        public final boolean reversed = AppUtils.isRtl(getContext());

        @NonNull
        @Override
        public RssItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(HomeModuleRssView.this.getContext());
            View view = mInflater.inflate(R.layout.haf_view_home_module_rss_item, parent, false);
            return new RssItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RssItemViewHolder holder, int position) {
            // Mirrors the position in RTL: with 4 items, position 0 shows item 3.
            int reversedPosition = reversed ? getItemCount() - position - 1 : position;
            RssItem item = items.get(reversedPosition);
            RssItemBinder.bindRssItem(holder.itemView, item, null);

            final ImageView imageView = holder.itemView.findViewById(de.talnolor.common.R.id.news_item_image);
            // The image view is shown only when the item has an image with content.
            ViewUtils.setVisibleOrGoneSimple(imageView, item.getImage() != null && item.getImage().hasContent());

            holder.itemView.setOnClickListener(new RssItemClickListener(holder, item));
        }

        @Override
        public int getItemCount() {
            // A null list, after a null channel, gives zero pages.
            return items == null ? 0 : items.size();
        }

        private void updateItems(final RssChannelWithItems channelWithItems) {
            if (channelWithItems == null) {
                title = null;
                items = null;
            } else {
                title = channelWithItems.channel.getName();
                // Collections.sort works in place, so the list held by the channel object is
                // reordered too.
                this.items = channelWithItems.items;
                Collections.sort(this.items, RssItemComparator.INSTANCE);
            }
            // The whole list may have changed, so every page is rebound.
            notifyDataSetChanged();
        }

        public class RssItemViewHolder extends RecyclerView.ViewHolder implements ResultCallback<RssItem> {

            public RssItemViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            /**
             * Shows the item again, for example once its image is loaded.
             */
            @Override
            public void onResult(RssItem item) {
                // Binds the item passed in, without looking it up by adapter position.
                RssItemBinder.bindRssItem(itemView, item, null);
            }
        }
    }
}
