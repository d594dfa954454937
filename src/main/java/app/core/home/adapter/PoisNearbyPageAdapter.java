/*
 * Shows a flat list of locations as pages of pageSize rows, where each page is one vertical
 * LinearLayout item in a RecyclerView. setLocations copies the list, fills viewModels with one
 * null slot per location and asks for a full rebind. onBindViewHolder inflates one LocationView
 * per location on the page and stores that row's view model in the matching slot. setLocation
 * pushes a new GeoPoint into every view model bound so far, and into the field that later binds
 * read. setLocations must run before any bind, because binding writes into slots that only
 * setLocations creates.
 */
package app.core.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.LocationModuleItem;
import app.overview.model.LocationViewModel;
import app.navigation.TalnolorConfig;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

import java.util.ArrayList;
import java.util.List;

public class PoisNearbyPageAdapter extends RecyclerView.Adapter {

    /**
     * Read once, when the class is initialised, from the config store, with 3 as the default;
     * later config changes do not affect it.
     */
    public static final int pageSize = TalnolorConfig.instance.store.getInt("HOME_MODULE_POIS_NEARBY_PAGE_SIZE", 3);

    public final List<Location> locations = new ArrayList<>();
    public final List<LocationViewModel> viewModels = new ArrayList<>();
    public View.OnClickListener clickListener;

    public GeoPoint location;

    @Override
    public int getItemCount() {
        // Rounds up the page count: 7 locations with a page size of 3 give (7 + 2) / 3 = 3 pages,
        // and the last page holds one row. An empty list gives 0 items.
        return (locations.size() + pageSize - 1) / pageSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ModuleViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ModuleViewHolder holder = (ModuleViewHolder) viewHolder;
        // Holders are recycled, so the rows from the previous page are removed before the new
        // page's rows are added.
        holder.layout.removeAllViews();
        // Page 1 with a page size of 3 covers indices 3 to 5. Indices at or past the list size are
        // skipped in the loop, so the last page can be shorter.
        int startIndex = position * pageSize;
        int maxIndex = startIndex + pageSize - 1;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = startIndex; i <= maxIndex; i++) {
            if (i < locations.size()) {
                LocationView locationView = (LocationView) holder.inflater.inflate(R.layout.haf_view_location, holder.layout, false);

                LocationModuleItem locationModuleItem = new LocationModuleItem(holder.layout.getContext(), locations.get(i));
                // Takes the adapter's current location. Later changes reach bound
                // rows through viewModels in setLocation.
                locationModuleItem.geoPoint = location;
                // The flag is true for every slot except the last slot of the page. It is compared
                // against maxIndex, not the list size, so on a short last page every real row is
                // true: 7 locations on page 2 cover slots 6 to 8, and row 6 gets true.
                locationModuleItem.selected = i < maxIndex;
                locationView.setViewModel(locationModuleItem);

                locationView.setOnClickListener(clickListener);
                // The tag carries the row's Location to the single clickListener shared by all
                // rows.
                locationView.setTag(locations.get(i));
                // Each bind replaces the slot's view model, so setLocation reaches the model
                // currently on screen. This needs the slot that setLocations created.
                viewModels.set(i, locationModuleItem);
                holder.layout.addView(locationView, layoutParams);
            }
        }
    }

    /**
     * Rows that were never bound still hold null and are skipped; they receive the location from
     * the field when they are first bound.
     */
    public void setLocation(GeoPoint location) {
        this.location = location;
        for (LocationViewModel locationViewModel : viewModels) {
            if (locationViewModel != null) {
                locationViewModel.geoPoint = location;
            }
        }
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen. A null list leaves
     * the adapter empty. The listener applies only to rows bound after this call, which
     * notifyDataSetChanged triggers.
     */
    public void setLocations(List<Location> locations, View.OnClickListener clickListener) {
        this.locations.clear();
        viewModels.clear();
        if (locations != null) {
            for (int i = 0; i < locations.size(); i++) {
                this.locations.add(locations.get(i));
                viewModels.add(null);
            }
        }
        this.clickListener = clickListener;
        notifyDataSetChanged();
    }

    public class ModuleViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout layout;
        public final LayoutInflater inflater;

        /**
         * The inflater is created once per holder and reused for every page that the holder binds.
         */
        public ModuleViewHolder(LinearLayout v) {
            super(v);
            this.layout = v;
            inflater = LayoutInflater.from(layout.getContext());
        }
    }
}
