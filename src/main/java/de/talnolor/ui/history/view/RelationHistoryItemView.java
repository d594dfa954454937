package de.talnolor.ui.history.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import app.history.CacheEntry;

/**
 * A row of the relation history (the searched routes): a history row that shows a spinner while
 * the route's connection loads (ConnectionHistoryClickHandler starts the load).
 */
public class RelationHistoryItemView extends HistoryItemView {

    /** The route's entry, a place entry of the relation history. */
    public CacheEntry<?> entry;
    /** Set while the route's connection loads; read and written under this view's lock. */
    public boolean loading;
    public final ProgressBar progressView;

    public RelationHistoryItemView(Context context) {
        super(context);
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressView.setVisibility(View.GONE);
        addView(progressView, 0);
    }

    @Override
    public void bind(CacheEntry<?> entry) {
        super.bind(entry);
        this.entry = entry;
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
