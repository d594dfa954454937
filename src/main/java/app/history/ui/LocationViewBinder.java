/*
 * Copies a location view's model into its child views in one pass: icon, title and subtitle,
 * products row, favorite state, details, background, options, two optional item lists, and focus
 * and click flags. Each optional child is set to GONE when the model supplies nothing for it, so
 * the row collapses around missing parts. The model is read at run time, and the pass ends by
 * requesting layout and calling updateLayout.
 */
package app.history.ui;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.display.ViewUtils;
import app.history.CacheManager;
import app.home.adapter.LocationModuleItem;
import app.overview.model.OptionsLocationViewModel;
import app.ui.click.ListItemClickListener;
import app.ui.list.CustomListItemAdapter;

import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationProductsView;
import de.talnolor.ui.view.LocationView;

public final class LocationViewBinder implements Runnable {
    public final LocationView locationView;

    public LocationViewBinder(LocationView locationView) {
        this.locationView = locationView;
    }

    @Override
    public final void run() {
        boolean iconShown;
        boolean productsShown;
        LocationView locationView = this.locationView;
        Drawable icon = locationView.model.getIcon();
        ImageView imageView = locationView.imageView;
        // A null icon leaves the old drawable in place; the image view is hidden just below
        // instead.
        if (!(imageView == null || icon == null)) {
            imageView.setImageDrawable(icon);
        }
        ImageView imageView2 = locationView.imageView;
        if (icon != null) {
            iconShown = true;
        } else {
            iconShown = false;
        }
        ViewUtils.setVisibleOrGoneSimple(imageView2, iconShown);
        CharSequence title = locationView.model.getTitle();
        ViewUtils.setTextOnly(locationView.titleView, title);
        // Title line count comes from the model, while the subtitle is fixed to one line below.
        locationView.titleView.setMaxLines(locationView.model.getMaxLines());
        Typeface typeface = locationView.model.getTypeface();
        locationView.titleView.setTypeface(typeface);
        ViewUtils.setTextOnly(locationView.subtitleView, locationView.model.getSubtitle());
        locationView.subtitleView.setMaxLines(1);
        // location stays null unless the model reports one, and that value goes to the products
        // view and decides its visibility.
        Location location = null;
        if (locationView.model.hasLocation()) {
            location = locationView.model.location;
        }
        locationView.productsView.setLocation(location);
        LocationProductsView locationProductsView = locationView.productsView;
        if (locationProductsView == null || location == null) {
            productsShown = false;
        } else {
            productsShown = true;
        }
        ViewUtils.setVisibleOrGoneSimple(locationProductsView, productsShown);
        locationView.updateTexts();
        // The favorite state is read from CacheManager for the model's location on every bind, not
        // from a value held by the model.
        if (locationView.model.showFavorite()) {
            locationView.setFavoriteShown(true);
            locationView.favoriteAndDistanceView.setFavorite(CacheManager.isFavorite(locationView.model.location));
        } else {
            locationView.setFavoriteShown(false);
        }
        locationView.hasDetails = locationView.model.hasDetails();
        ViewUtils.setVisibleOrGoneSimple(locationView.detailsView, locationView.hasDetails);
        boolean isBackgroundShown = locationView.model.isBackgroundShown();
        ViewUtils.setVisibleOrGoneSimple(locationView.backgroundView, isBackgroundShown);
        int backgroundResId = locationView.model.getBackgroundResId();
        View backgroundView = locationView.backgroundView;
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(backgroundResId);
        }
        // Only models of the options subtype get the options view; every other model hides it.
        ViewUtils.setVisibleOrGoneSimple(locationView.optionsView, locationView.model instanceof OptionsLocationViewModel);
        // The model builds the favorite button's click listener from the favorite view it is
        // given.
        View.OnClickListener clickListener = locationView.model.getClickListener(locationView.favoriteAndDistanceView);
        locationView.favoriteAndDistanceView.favoriteButton.setOnClickListener(clickListener);
        locationView.setFocusable(locationView.model.isFocusable());
        locationView.setClickable(locationView.model.isClickable());
        CustomListItemAdapter firstAdapter = locationView.model.getFirstAdapter();
        // The first adapter is stored on the view even when empty or null, unlike the second,
        // which is only set on its list.
        locationView.firstAdapter = firstAdapter;
        // An empty adapter counts as absent: the list is hidden and keeps whatever adapter it had
        // before.
        if (firstAdapter != null && firstAdapter.getCount() != 0) {
            locationView.firstList.setAdapter(firstAdapter);
            locationView.firstList.setOnItemClickListener(new ListItemClickListener(locationView.getContext()));
            ViewUtils.setVisibleOrGoneSimple(locationView.firstList, true);
        } else {
            ViewUtils.setVisibleOrGoneSimple(locationView.firstList, false);
        }
        CustomListItemAdapter secondAdapter = locationView.model.getSecondAdapter();
        if (secondAdapter != null && secondAdapter.getCount() != 0) {
            locationView.secondList.setAdapter(secondAdapter);
            locationView.secondList.setOnItemClickListener(new ListItemClickListener(locationView.getContext()));
            ViewUtils.setVisibleOrGoneSimple(locationView.secondList, true);
        } else {
            ViewUtils.setVisibleOrGoneSimple(locationView.secondList, false);
        }
        // Only LocationModuleItem models make the favorite-and-distance area focusable.
        locationView.favoriteAndDistanceView.setFocusable(locationView.model instanceof LocationModuleItem);
        // Layout is requested after all visibility changes, so the row is measured with its final
        // set of children.
        locationView.requestLayout();
        locationView.updateLayout();
    }
}
