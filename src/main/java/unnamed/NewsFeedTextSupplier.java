/*
 * Looks up one of two TextViews inside a NewsFeedView on each call: id 0 the description, id 1 the
 * title. Nothing is cached, so every invoke repeats findViewById, which yields null when the view
 * lacks that id.
 */
package unnamed;

import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.ui.news.view.NewsFeedView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewsFeedTextSupplier extends Lambda implements Function0 {
    public final int id;
    public final Object view;

    public NewsFeedTextSupplier(int id, Object view) {
        super(0);
        this.id = id;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        if (id == 0) {
            return (TextView) ((NewsFeedView) this.view).findViewById(R.id.news_feed_view_description);
        } else if (id == 1) {
            return (TextView) ((NewsFeedView) this.view).findViewById(R.id.news_feed_view_title);
        } else {
            throw null;
        }
    }
}
