/*
 * Returns a child of a NewsFeedView as a plain View: id 0 the new channel messages badge, 1 the
 * content area, 2 the alarm view, and any other id throws NullPointerException. Each invoke
 * performs a fresh findViewById lookup, so callers that want to reuse the view must keep the
 * result themselves.
 */
package unnamed;

import de.talnolor.common.R;
import de.talnolor.ui.news.view.NewsFeedView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewsFeedViewSupplier extends Lambda implements Function0 {
    public final int id;
    public final Object view;

    public NewsFeedViewSupplier(int id, Object view) {
        super(0);
        this.id = id;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        if (id == 0) {
            return ((NewsFeedView) this.view).findViewById(R.id.new_channel_messages_badge);
        } else if (id == 1) {
            return ((NewsFeedView) this.view).findViewById(R.id.news_feed_view_content);
        } else {
            if (id == 2) {
                return ((NewsFeedView) this.view).findViewById(R.id.news_feed_view_alarm);
            }
            throw null;
        }
    }
}
