/*
 * List adapter that shows one LocationView per location, building a fresh LocationViewModel on
 * every bind. When showLastLocation is set, each bind also asks for the device's last known
 * position. When that position arrives, it is stored on the row's model and the row's view is
 * refreshed. The location list is replaced from outside, as UpdateListTask does, followed by a
 * data-set notification.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.display.LocationRequester;
import app.overview.model.LocationViewModel;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.ui.view.LocationView;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
    public final boolean showLastLocation;
    /**
     * Null when last locations are not wanted; getView checks this instead of the flag.
     */
    public final LocationRequester lastLocationService;
    public Context context;
    /**
     * Null until assigned; getCount treats null as empty.
     */
    public List<Location> locations;

    public LocationAdapter(Context context, boolean showLastLocation) {
        this.context = context;
        this.showLastLocation = showLastLocation;
        if (showLastLocation) {
            lastLocationService = new LocationRequester(context);
        } else {
            lastLocationService = null;
        }
    }

    @Override
    public int getCount() {
        return locations != null ? locations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and an in-range position.
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Location location = locations.get(position);

        LocationView locationView;
        // Recycled rows are reused as LocationView; new ones are inflated from the location
        // layout.
        if (convertView == null) {
            locationView = (LocationView) LayoutInflater.from(context)
                    .inflate(R.layout.haf_view_location, parent, false);
        } else {
            locationView = (LocationView) convertView;
        }

        // A new model per bind, so a late position callback writes to the model made for that
        // bind.
        final LocationViewModel model = new LocationViewModel(context, location);

        locationView.setViewModel(model);

        if (lastLocationService != null) {
            final LocationView boundView = locationView;
            lastLocationService.requestLastLocation(new LocationService.LastLocationCallback() {
                @Override
                public void set(GeoPositioning geoPositioning) {
                    // A null position leaves the row as first bound.
                    if (geoPositioning != null) {
                        model.geoPoint = geoPositioning.getPoint();
                        boundView.refresh();
                    }
                }
            });
        }

        return locationView;
    }

}
