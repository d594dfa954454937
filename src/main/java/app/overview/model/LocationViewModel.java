package app.overview.model;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.display.LocationIcons;
import app.display.TravelTextFormatter;
import app.ui.list.CustomListItemAdapter;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.FavoriteAndDistanceView;
import de.talnolor.utils.GeoUtils;

/**
 * What a LocationView shows of a location: its icon and name, the distance from a point (the
 * device position), the favourite star and the lists under it. Subclasses change single parts.
 */
public class LocationViewModel {
    public Context context;
    public Location location;
    /** The point the distance is measured from; null shows no distance. */
    public GeoPoint geoPoint;

    public LocationViewModel() {
    }

    public LocationViewModel(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    public boolean isSelected() {
        return false;
    }

    public Drawable getIcon() {
        return location != null ? new LocationIcons(context, location).getIcon() : null;
    }

    public CharSequence getTitle() {
        return location != null ? location.getName() : null;
    }

    public int getMaxLines() {
        return 2;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public CharSequence getSubtitle() {
        return null;
    }

    public int getItemType() {
        return 0;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public boolean isCurrentPosition() {
        return location != null && location.getType() == Location.TYP_CURRENT_POS;
    }

    /** The distance from the point to the location, or null while either is unknown. */
    public CharSequence getDistanceText() {
        if (geoPoint == null || location == null || location.getPoint() == null || isCurrentPosition()) {
            return null;
        }
        return TravelTextFormatter.formatDistance(context, GeoUtils.getDistance(geoPoint, location.getPoint()));
    }

    public boolean showFavorite() {
        return false;
    }

    public boolean hasDetails() {
        return false;
    }

    public boolean isBackgroundShown() {
        return false;
    }

    public int getBackgroundResId() {
        return 0;
    }

    /** The favourite star's click, or null for a star that only shows the state. */
    public View.OnClickListener getClickListener(FavoriteAndDistanceView view) {
        return null;
    }

    public boolean isFocusable() {
        return false;
    }

    public boolean isClickable() {
        return false;
    }

    public CustomListItemAdapter getFirstAdapter() {
        return null;
    }

    public CustomListItemAdapter getSecondAdapter() {
        return null;
    }
}
