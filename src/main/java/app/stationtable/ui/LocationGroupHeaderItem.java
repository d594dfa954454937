package app.stationtable.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import app.overview.model.LocationViewModel;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * Header row for a location group, drawn in bold and without an icon.
 */
public class LocationGroupHeaderItem implements StationTableItem {

    public final LocationViewModel data;
    public final MutableLiveData<GeoPoint> geoPoint = new MutableLiveData<>();

    public final MutableLiveData<Boolean> favorite = new MutableLiveData<>();

    public LocationGroupHeaderItem(Context context, Location location, GeoPoint geoPoint) {
        // the given point is not passed on, the header data always gets no point
        this.data = new LocationHeaderData(context, location, null);
    }

    public int layoutResId() {
        return R.layout.haf_view_stationtable_multi_group_header;
    }

    /**
     * Header data for a location group, bold and without an icon.
     */
    public static class LocationHeaderData extends LocationViewModel {

        public LocationHeaderData(Context context, Location location, GeoPoint geoPoint) {
            this.context = context;
            this.location = location;
            this.geoPoint = geoPoint;
        }

        @Override
        public boolean isCurrentPosition() {
            // Counts as the current position exactly when no point is set, so the header made by
            // LocationGroupHeaderItem always reports the current position.
            return this.geoPoint == null;
        }

        @Override
        public Typeface getTypeface() {
            return Typeface.DEFAULT_BOLD;
        }

        @Override
        public Drawable getIcon() {
            return null;
        }

    }
}
