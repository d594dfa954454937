package app.overview.model;

import android.content.Context;
import android.view.View;

import app.history.CacheManager;
import de.talnolor.data.Location;
import de.talnolor.ui.view.FavoriteAndDistanceView;

/**
 * A location in a list of nearby stops: with its favourite star, which adds it to the favourites
 * or takes it out.
 */
public class LocationViewModelImpl extends LocationViewModel {
    public final boolean favoriteShown;

    public LocationViewModelImpl(Context context, Location location, boolean favoriteShown) {
        super(context, location);
        this.favoriteShown = favoriteShown;
    }

    @Override
    public boolean showFavorite() {
        return favoriteShown && location != null && !isCurrentPosition();
    }

    /** The row takes a tap, which the nearby list hands to its listener (LocationClickListener). */
    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public View.OnClickListener getClickListener(FavoriteAndDistanceView view) {
        return v -> {
            boolean favorite = !CacheManager.isFavorite(location);
            CacheManager.setFavoriteLocation(location, favorite);
            view.setFavorite(favorite);
        };
    }
}
