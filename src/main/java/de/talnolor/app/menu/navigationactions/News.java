/*
 * Menu entry tagged "news" with the RSS icon that opens a new NewsFeedFragment on its stack each
 * time its screen is created.
 */
package de.talnolor.app.menu.navigationactions;

import app.news.feed.NewsFeedFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class News extends DefaultStackNavigationAction {

    public static final News INSTANCE = new News();

    public News() {
        super("news", R.string.haf_nav_title_news, de.talnolor.android.R.drawable.haf_menu_rss);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new NewsFeedFragment();
    }

}
