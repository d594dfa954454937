/*
 * Each invoke runs findViewById on the captured NewsFeedView and returns the feed image ImageView,
 * or null when that id is absent from its hierarchy.
 */
package app.news.feed.view;

import android.widget.ImageView;

import de.talnolor.ui.news.view.NewsFeedView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewsFeedImageProvider extends Lambda implements Function0 {
    public final NewsFeedView view;

    public NewsFeedImageProvider(NewsFeedView newsFeedView) {
        super(0);
        this.view = newsFeedView;
    }

    @Override
    public Object invoke() {
        return (ImageView) this.view.findViewById(de.talnolor.common.R.id.news_feed_view_image);
    }
}
