package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.conn.search.ConnectionRequestParams;
import app.history.CacheManager;
import app.history.ui.FavoriteMenuClickListener;

import de.talnolor.data.Location;

/**
 * The head of a connection search's results: its start and target ("start → target"). For a
 * journey's details (dataForJourneyDetail) a search that starts on a journey names the journey in
 * place of the start. A tap offers to save the search, its start or its target as favourites (or
 * to remove them).
 */
public class ConnectionOverviewHeaderView extends TextView {

    public ConnectionRequestParams requestParams;
    public boolean dataForJourneyDetail;

    public ConnectionOverviewHeaderView(Context context) {
        this(context, null);
    }

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
        setOnClickListener(view -> {
            if (requestParams != null) {
                new FavoritePopup(view).menu.show();
            }
        });
    }

    public void setData(ConnectionRequestParams params) {
        this.requestParams = params;
        if (params == null) {
            setText(null);
            return;
        }
        String start = nameOf(params.startLocation);
        if (dataForJourneyDetail && !TextUtils.isEmpty(params.getJourneyName())) {
            start = params.getJourneyName();
        }
        String text = getContext().getString(de.talnolor.common.R.string.haf_push_interval_header, start, nameOf(params.targetLocation));
        setText(text);
        setContentDescription(getContext().getString(de.talnolor.common.R.string.haf_descr_from_to, start, nameOf(params.targetLocation)));
    }

    /** Shows the held request again (its texts may have changed, e.g. a location's name). */
    public void refresh() {
        setData(requestParams);
    }

    private static String nameOf(Location location) {
        return location != null && location.getName() != null ? location.getName() : "";
    }

    /**
     * The favourites menu of the header's search: save the search, its start or its target, or
     * remove them once saved.
     */
    public class FavoritePopup {
        public final ConnectionOverviewHeaderView header = ConnectionOverviewHeaderView.this;
        public final PopupMenu menu;

        public FavoritePopup(View anchor) {
            menu = new PopupMenu(getContext(), anchor);
            Menu items = menu.getMenu();
            items.add(Menu.NONE, de.talnolor.common.R.id.menu_favorite_save_connection_request, 0, de.talnolor.common.R.string.haf_descr_conn_add_favorite);
            items.add(Menu.NONE, de.talnolor.common.R.id.menu_favorite_remove_connection_request, 0, de.talnolor.common.R.string.haf_descr_conn_remove_favorite);
            items.add(Menu.NONE, de.talnolor.common.R.id.menu_favorite_save_start, 1, de.talnolor.android.R.string.haf_favorite_save_start);
            items.add(Menu.NONE, de.talnolor.common.R.id.menu_favorite_remove_start, 1, de.talnolor.android.R.string.haf_favorite_remove_start);
            items.add(Menu.NONE, de.talnolor.common.R.id.menu_favorite_save_destination, 2, de.talnolor.android.R.string.haf_favorite_save_destination);
            items.add(Menu.NONE, de.talnolor.common.R.id.menu_favorite_remove_destination, 2, de.talnolor.android.R.string.haf_favorite_remove_destination);
            menu.setOnMenuItemClickListener(new FavoriteMenuClickListener(this));
            setFavorite(CacheManager.getConnectionHistory().isFavorite(header.requestParams));
        }

        /** Offers the remove items once something was saved, else the save items. */
        public void setFavorite(boolean favorite) {
            Menu items = menu.getMenu();
            items.findItem(de.talnolor.common.R.id.menu_favorite_save_connection_request).setVisible(!favorite);
            items.findItem(de.talnolor.common.R.id.menu_favorite_save_start).setVisible(!favorite && header.requestParams.startLocation != null);
            items.findItem(de.talnolor.common.R.id.menu_favorite_save_destination).setVisible(!favorite && header.requestParams.targetLocation != null);
            items.findItem(de.talnolor.common.R.id.menu_favorite_remove_connection_request).setVisible(favorite);
            items.findItem(de.talnolor.common.R.id.menu_favorite_remove_start).setVisible(favorite && header.requestParams.startLocation != null);
            items.findItem(de.talnolor.common.R.id.menu_favorite_remove_destination).setVisible(favorite && header.requestParams.targetLocation != null);
        }
    }
}
