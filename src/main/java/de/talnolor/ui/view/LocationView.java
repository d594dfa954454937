package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.history.ui.LocationViewBinder;
import app.overview.model.LocationViewModel;
import app.ui.list.CustomListItemAdapter;
import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

/**
 * A location as one row or head: icon, name, subtitle, its products, distance and favourite
 * star, and up to two lists under it, all from a LocationViewModel (LocationViewBinder binds
 * them).
 */
public class LocationView extends LinearLayout {
    public LocationViewModel model;
    public boolean hasDetails;
    public CustomListItemAdapter firstAdapter;

    public final View backgroundView;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LocationProductsView productsView;
    public final FavoriteAndDistanceView favoriteAndDistanceView;
    public final View detailsView;
    public final View optionsView;
    public final CustomListView firstList;
    public final CustomListView secondList;

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_location_content, this, true);
        backgroundView = findViewById(R.id.location_background);
        imageView = findViewById(R.id.image_location_icon);
        titleView = findViewById(R.id.text_location_name);
        subtitleView = findViewById(R.id.text_location_subtitle);
        productsView = findViewById(R.id.location_products);
        favoriteAndDistanceView = findViewById(R.id.location_favorite_and_distance);
        detailsView = findViewById(R.id.image_location_details);
        optionsView = findViewById(R.id.image_location_options);
        firstList = findViewById(R.id.list_location_first);
        secondList = findViewById(R.id.list_location_second);
    }

    public LocationViewModel getViewModel() {
        return model;
    }

    public void setViewModel(LocationViewModel model) {
        this.model = model;
        refresh();
    }

    /** Shows the model's state again (on the UI thread). */
    public void refresh() {
        if (model != null) {
            AppUtils.runOnUiThread(new LocationViewBinder(this));
        }
    }

    /** The texts that change with the point the distance is measured from. */
    public void updateTexts() {
        favoriteAndDistanceView.setDistanceText(model.getDistanceText());
        setContentDescription(model.getTitle());
    }

    public void setFavoriteShown(boolean shown) {
        favoriteAndDistanceView.setFavoriteVisible(shown);
    }

    /** Hides the end part when it shows neither star nor distance. */
    public void updateLayout() {
        boolean starShown = favoriteAndDistanceView.favoriteButton.getVisibility() == View.VISIBLE;
        boolean distanceShown = favoriteAndDistanceView.distanceView.getVisibility() == View.VISIBLE;
        favoriteAndDistanceView.setVisibility(starShown || distanceShown ? View.VISIBLE : View.GONE);
    }
}
