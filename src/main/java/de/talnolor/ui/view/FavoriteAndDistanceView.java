package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * The end of a location row: the distance to the location and its favourite star.
 */
public class FavoriteAndDistanceView extends LinearLayout {

    /** Told about the star of this view. */
    public interface Callback {
    }

    public final TextView distanceView;
    public final ImageButton favoriteButton;

    public FavoriteAndDistanceView(Context context) {
        this(context, null);
    }

    public FavoriteAndDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.haf_view_favorite_and_distance, this, true);
        distanceView = findViewById(R.id.text_distance);
        favoriteButton = findViewById(R.id.button_favorite);
    }

    /** The star shows the state: activated while the location is a favourite. */
    public void setFavorite(boolean favorite) {
        favoriteButton.setActivated(favorite);
        favoriteButton.setContentDescription(getContext().getString(favorite ? R.string.haf_descr_location_remove_favorite : R.string.haf_descr_location_add_favorite));
    }

    public void setFavoriteVisible(boolean visible) {
        favoriteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The distance text; none hides it. */
    public void setDistanceText(CharSequence text) {
        distanceView.setText(text);
        distanceView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
