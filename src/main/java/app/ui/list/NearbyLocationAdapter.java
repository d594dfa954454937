/*
 * Shows nearby locations in a RecyclerView, filtered by a product bit mask. filterLocations copies
 * the matching entries of locations into filteredLocations, which is the only list the item count
 * and binding read. It must therefore run after locations or productMask change and before the
 * list is shown, and notifying the RecyclerView is left to the caller. Each row is a LocationView
 * given a new view model with the shared origin point.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.overview.model.LocationViewModel;
import app.overview.model.LocationViewModelImpl;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

import java.util.Vector;

public class NearbyLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public Vector<Location> locations = new Vector<>();
    /**
     * Null until filterLocations first runs; until then getItemCount reports 0.
     */
    public Vector<Location> filteredLocations;

    public int productMask;
    public GeoPoint origin;

    /**
     * Told of the location whose row was tapped (LocationClickListener).
     */
    public Callback listener;

    public interface Callback {
        void startMyAction(Location location);
    }

    public NearbyLocationAdapter(Context context) {
        this.context = context;
    }

    public final void filterLocations() {
        filteredLocations = new Vector<>();
        for (Location location : locations) {
            // a product mask of 0 keeps every location
            if (productMask != 0 && (location.getProductMask() & productMask) == 0) {
                continue;
            }
            filteredLocations.add(location);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LocationView itemView = (LocationView) LayoutInflater.from(context).inflate(R.layout.haf_nearby_location_item, parent, false);
        // The click listener receives the adapter and the row view, and is created once per view
        // holder rather than on every bind.
        itemView.setOnClickListener(new LocationClickListener(this, itemView));
        return new LocationViewHolder(itemView);
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {

        public LocationViewHolder(@NonNull LocationView itemView) {
            super(itemView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocationViewHolder viewHolder = ((LocationViewHolder)holder);
        Location location = filteredLocations.get(position);
        LocationViewModel model = new LocationViewModelImpl(context, location, true);
        // The origin is copied into each model at bind time, so a change to origin shows only on
        // rows bound afterwards.
        model.geoPoint = origin;
        LocationView locationView = (LocationView) viewHolder.itemView;
        locationView.setViewModel(model);
    }

    @Override
    public int getItemCount() {
        return filteredLocations == null ? 0 : filteredLocations.size();
    }

}
