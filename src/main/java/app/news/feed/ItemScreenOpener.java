/*
 * Item click function for the news feed. It builds an item screen titled with the feed screen's
 * title, shows it through that screen's view navigator, and returns Unit, as the Kotlin function
 * type requires.
 */
package app.news.feed;

import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.rss.RssItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemScreenOpener extends Lambda implements Function1 {
    public final NewsFeedScreen fragment;

    public ItemScreenOpener(NewsFeedScreen newsFeedScreen) {
        super(1);
        this.fragment = newsFeedScreen;
    }

    @Override
    public Object invoke(Object obj) {
        RssItem rssItem2 = (RssItem) obj;
        // A null item throws here, before any navigation takes place.
        Intrinsics.checkNotNullParameter(rssItem2, "it");
        ViewNavigator screenNavigation = this.fragment.getViewNavigator();
        NewsItemScreen.Companion companion = NewsItemScreen.Companion;
        String str = this.fragment.title;
        // The screen's title must already be set; a null title throws here and no screen is
        // created.
        Intrinsics.checkNotNullExpressionValue(str, "title");
        ScreenFragment createScreen = companion.createScreen(str, rssItem2);
        ((ScreenNavigation) screenNavigation).showView(createScreen, 7);
        return Unit.INSTANCE;
    }
}
