/*
 * Shows one history entry as a row and changes its stored state. The constructor inflates the row
 * and hands this view to the star's click listener and the row's long-click listener. bind picks
 * the texts according to the entry's data type and hides the ones left empty. toggleFavorite and
 * removeItem act on the entry last given to bind, through the cache manager's location, connection
 * or stored-connection collections, so bind must run before either of them.
 */
package de.talnolor.ui.history.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.display.ViewUtils;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.history.item.HistoryItemClickListener;
import app.history.item.HistoryItemLongClickListener;
import app.kernel.RequestParams;
import app.stationtable.request.WellaLinConfig;

import de.talnolor.android.R;
import de.talnolor.data.Location;

/**
 * One row of a history list: what the entry stands for, a star that marks it as a favorite, and
 * a long-click menu that deletes it.
 */
public class HistoryItemView extends LinearLayout {

    public CacheEntry<?> historyItem;
    public final FavoriteView favoriteView;
    public final TextView fromView;
    public final TextView toView;
    public final TextView timeView;
    public boolean deletable = true;
    public boolean locked;

    public HistoryItemView(Context context) {
        super(context);
        // Inflating with attachToRoot true puts the layout's views under this LinearLayout, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.haf_view_history_item, this, true);
        favoriteView = findViewById(de.talnolor.common.R.id.button_favorite);
        fromView = findViewById(de.talnolor.common.R.id.text_history_item_from);
        toView = findViewById(de.talnolor.common.R.id.text_history_item_to);
        timeView = findViewById(de.talnolor.common.R.id.text_history_item_time);
        favoriteView.setOnClickListener(new HistoryItemClickListener(this));
        setOnLongClickListener(new HistoryItemLongClickListener(this));
    }

    public void bind(CacheEntry<?> entry) {
        historyItem = entry;
        // The data's runtime type decides the texts: a place fills only from, a
        // ConnectionRequestParams fills from and to, a WellaLinConfig only from, and a Connection
        // fills from, to and a date; any other type leaves all three null.
        Object data = entry.getData();
        CharSequence from = null;
        CharSequence to = null;
        CharSequence time = null;
        if (data instanceof Location) {
            from = ((Location) data).getName();
        } else if (data instanceof ConnectionRequestParams) {
            ConnectionRequestParams params = (ConnectionRequestParams) data;
            // A missing start or target place leaves that text null, and a null to hides the to
            // view below.
            from = params.startLocation != null ? params.startLocation.getName() : null;
            to = params.targetLocation != null ? params.targetLocation.getName() : null;
        } else if (data instanceof WellaLinConfig) {
            WellaLinConfig config = (WellaLinConfig) data;
            from = config.startLocation != null ? config.startLocation.getName() : null;
        } else if (data instanceof Connection) {
            Connection connection = (Connection) data;
            // Unlike the search branch there are no null checks here, so a Connection needs
            // departure and arrival stops that both have locations.
            from = connection.getDepartureStop().getLocation().getName();
            to = connection.getArrivalStop().getLocation().getName();
            // FORMAT_SHOW_DATE formats only the date of the connection's calendar, with no time of
            // day.
            time = DateUtils.formatDateTime(getContext(), connection.getCalendar().getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE);
        }
        ViewUtils.setTextOnly(fromView, from);
        ViewUtils.setTextOnly(toView, to);
        // fromView keeps its visibility whatever its text; only the to and time views are hidden
        // when their text is null.
        ViewUtils.setVisibleOrGoneSimple(toView, to != null);
        ViewUtils.setTextOnly(timeView, time);
        ViewUtils.setVisibleOrGoneSimple(timeView, time != null);
        // Stored connections are kept or removed as a whole; only places and searches are starred.
        ViewUtils.setVisibleOrGoneSimple(favoriteView, !(data instanceof Connection));
        // The star's state is set even for connections, where the star is hidden.
        favoriteView.setFavorite(entry.isFavorite());
    }

    /**
     * Turns the favorite mark to the opposite of the given state; historyItem then holds the
     * stored entry.
     */
    public void toggleFavorite(boolean favorite) {
        // Example: for a starred place the caller passes true, so setFavoriteLocation receives
        // false. The entry is then read back from the history so that later calls see the stored
        // state. Data of any other type, such as a stored Connection, changes nothing.
        Object data = historyItem.getData();
        if (data instanceof Location) {
            CacheManager.setFavoriteLocation((Location) data, !favorite);
            historyItem = CacheManager.getLocationHistory().get((Location) data);
        } else if (data instanceof RequestParams) {
            CacheManager.setFavoriteConnection((RequestParams) data, !favorite);
            historyItem = CacheManager.getConnectionHistory().get((RequestParams) data);
        }
    }

    public void removeItem() {
        // Each data type is removed, by the entry's key, from the collection it belongs to; data
        // of other types stays where it is.
        Object data = historyItem.getData();
        if (data instanceof Location) {
            CacheManager.getLocationHistory().remove(historyItem.getKey());
        } else if (data instanceof RequestParams) {
            CacheManager.getConnectionHistory().remove(historyItem.getKey());
        } else if (data instanceof Connection) {
            CacheManager.getStoredConnections().remove(historyItem.getKey());
        }
    }

    /**
     * The star of a history row.
     */
    public static class FavoriteView extends ImageButton {
        public boolean favorite;

        public FavoriteView(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
            setFavorite(false);
        }

        /**
         * Keeps the field, the icon and the spoken description in step; the constructor calls it
         * so that a new star starts unset.
         */
        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
            setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            setContentDescription(getContext().getString(favorite ? de.talnolor.common.R.string.haf_descr_conn_remove_favorite : de.talnolor.common.R.string.haf_descr_conn_add_favorite));
        }
    }
}
