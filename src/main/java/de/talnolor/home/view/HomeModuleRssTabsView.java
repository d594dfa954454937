/*
 * Hosts several RSS feed modules as tabs, one per recognised id in the HOME_MODULE_RSS_TABS config
 * array, in config order. Each tab wraps a HomeModuleRssView in an RssTabFragment, and this view
 * forwards clear, hide, refresh and lifecycle binding to every wrapped feed through
 * notifyRssViews. setParameters must come first: addTab reads host and setupTabHost reads
 * tabController. clear() resets each feed and then starts a single background reload of all RSS
 * data.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.rss.RssRepository;
import app.ui.base.ScreenFragment;
import app.home.adapter.HomeModuleAdapter;
import app.home.module.Clearable;
import app.home.module.Refreshable;
import app.home.module.RssTabBinder;
import app.home.module.RssTabClickListener;
import app.home.screen.HomeFragment;
import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import datetime.ScreenTab;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

public class HomeModuleRssTabsView extends HomeModuleTabsView implements Clearable, Refreshable {

    public static final int DEFAULT_TAB = 0;

    @SuppressWarnings("WeakerAccess")
    public HomeModuleRssTabsView(Context context) {
        super(context);
    }

    @Override
    public void clear() {
        // Clear all underlying RSS views
        for (ScreenTab tab : tabs) {
            if (tab.screen instanceof RssTabFragment) {
                ((RssTabFragment) tab.screen).rssView.clear();
            }
        }
        // A single repository reload serves every tab; each feed gets its new items through the
        // observer it registered in HomeModuleRssView.bind.
        RssRepository.getInstance().refreshRssInBackground(getContext());
    }

    public void setParameters(AppContextProvider host, HomeFragment tabController) {
        this.host = host;
        this.tabController = tabController;
    }

    @Override
    public void setHidden(boolean hidden) {
        // The hidden flag is wrapped in a consumer that notifyRssViews applies to each feed in
        // turn.
        notifyRssViews(new RssTabClickListener(hidden));
    }

    @Override
    public void refresh() {
        // Each feed checks its own refresh interval, so only feeds whose interval has passed
        // reload.
        notifyRssViews(HomeModuleRssView::refresh);
    }

    @Override
    public void bind(FragmentManager fragmentManager, LifecycleOwner viewLifecycleOwner) {
        this.fragmentManager = fragmentManager;
        // The pager is set up from tabs before the feeds are bound to the lifecycle owner.
        setupTabHost();
        // Bind all underlying RSS views to their tab's view lifecycles
        notifyRssViews(new RssTabBinder(fragmentManager, viewLifecycleOwner));
    }

    /**
     * Tab order follows the config array; unknown ids are skipped and a repeated id adds its tab
     * again. For example, RSS_2, X, RSS_0 gives TAB_2 then TAB_0.
     */
    public List<ScreenTab> createTabs() {
        ArrayList<ScreenTab> tabList = new ArrayList<>(5);
        for (String rssId : TalnolorConfig.instance.getStringArray("HOME_MODULE_RSS_TABS", "")) {
            switch (rssId) {
                case "RSS_0":
                    addTab(tabList, "TAB_0", 0);
                    break;
                case "RSS_1":
                    addTab(tabList, "TAB_1", 1);
                    break;
                case "RSS_2":
                    addTab(tabList, "TAB_2", 2);
                    break;
                case "RSS_3":
                    addTab(tabList, "TAB_3", 3);
                    break;
                default:
                    break;
            }
        }
        return tabList;
    }

    public final void addTab(ArrayList<ScreenTab> tabList, final String rssId, int rssIndex) {
        // The feed view is built before the caption check, so it exists even when no tab is added
        // for it.
        HomeModuleRssView rssView = HomeModuleAdapter.createRssModule(host, rssIndex, false);
        RssTabFragment fragment = new RssTabFragment(host, rssView);
        // A feed without a caption resource gets no tab; captionRes is 0 when setChannelInfo was
        // called with showCaption false.
        if (rssView.captionRes > 0) {
            tabList.add(new ScreenTab(rssId, rssView.captionRes, fragment));
        }
    }

    /**
     * Execute a {@link RssViewConsumer} on all underlying RSS views.
     */
    public final void notifyRssViews(RssViewConsumer consumer) {
        // tabs must be non-null here; tabs whose screen is not an RssTabFragment are skipped.
        for (ScreenTab tab : tabs) {
            if (tab.screen instanceof RssTabFragment) {
                consumer.accept(((RssTabFragment) tab.screen).rssView);
            }
        }
    }

    /**
     * A fragment that shows an already built feed view instead of inflating its own.
     */
    public static class RssTabFragment extends ScreenFragment {

        public final HomeModuleRssView rssView;

        public RssTabFragment(AppContextProvider host, HomeModuleRssView rssView) {
            super(host);
            this.rssView = rssView;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reuse RSS view created in HomeModuleAdapter
            if (rssView.getParent() != null) {
                ((ViewGroup) rssView.getParent()).removeView(rssView);
            }
            // The view is first detached from any earlier parent, because Android throws
            // IllegalStateException when a view that already has a parent is added again.
            return rssView;
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }

    /**
     * An action applied to each feed; method references such as HomeModuleRssView::refresh fit it.
     */
    public interface RssViewConsumer {
        void accept(HomeModuleRssView rssView);
    }
}
