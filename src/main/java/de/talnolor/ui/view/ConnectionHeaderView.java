package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.conn.search.ConnectionRequestParams;
import app.history.CacheManager;
import app.history.ui.ConnectionHeaderUpdater;

/**
 * The head of a connection search with its favourite star: the search's start and target
 * (ConnectionOverviewHeaderView) and the star that adds the search to the favourites or removes
 * it; ConnectionHeaderUpdater shows the star's state.
 */
public class ConnectionHeaderView extends LinearLayout {

    public final ConnectionOverviewHeaderView headerView;
    public final ImageView imageView;
    public ConnectionRequestParams requestParams;

    public ConnectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        headerView = new ConnectionOverviewHeaderView(context);
        addView(headerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageView.setOnClickListener(view -> {
            CacheManager.setFavoriteConnection(requestParams, !isFavorite());
            post(new ConnectionHeaderUpdater(this));
        });
    }

    public void setData(ConnectionRequestParams params) {
        requestParams = params;
        headerView.setData(params);
        post(new ConnectionHeaderUpdater(this));
    }

    /** Only a search from a start to a target can be a favourite. */
    public boolean shouldShowFavorite() {
        return requestParams != null && requestParams.startLocation != null && requestParams.targetLocation != null;
    }

    public boolean isFavorite() {
        return requestParams != null && CacheManager.getConnectionHistory().isFavorite(requestParams);
    }

    public Drawable getFavoriteIcon() {
        return getContext().getDrawable(isFavorite() ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }
}
