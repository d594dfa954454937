package app.core.home.module;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.news.feed.NewsItemScreen;

import de.talnolor.data.rss.RssItem;
import de.talnolor.home.view.HomeModuleRssView;

/**
 * Opens a tapped item of a home news module in the news item screen, titled with the module's
 * channel name, in the navigation the module was given.
 */
public final class RssItemClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final RssItem item;

    public RssItemClickListener(RecyclerView.ViewHolder holder, RssItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        for (ViewParent parent = holder.itemView.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof HomeModuleRssView) {
                HomeModuleRssView module = (HomeModuleRssView) parent;
                String title = module.adapter.title;
                if (module.rssRepository != null) {
                    module.rssRepository.showView(NewsItemScreen.Companion.createScreen(title != null ? title : "", item), 7);
                }
                return;
            }
        }
    }
}
