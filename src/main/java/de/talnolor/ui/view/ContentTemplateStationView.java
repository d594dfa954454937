/*
 * Fills a sharing station's flyout below the name line that the base class adds. It adds the
 * pricing line, then a vertical RecyclerView of the location's child locations. Each child gets
 * one text row whose click listener is built from the row's holder and its location. The adapter
 * gets the link provider that setLocation stores just before it calls showContent, so it is null
 * whenever setLocation was given none.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import app.history.ui.StationClickListener;
import app.nav.ExternalLinkProvider;

import de.talnolor.data.Location;

/**
 * A sharing station's flyout content: its prices and the places that belong to it (the location's
 * child locations), each opening its own external content when tapped.
 */
public class ContentTemplateStationView extends ContentTemplateView {

    public ContentTemplateStationView(Context context) {
        super(context);
    }

    @Override
    public void showContent(Location location, Map<String, String> properties) {
        // Properties are null when the location has no content style; the station list below is
        // still added in that case.
        if (properties != null) {
            addLine(properties.get("PRICING_DESCRIPTION"), android.R.style.TextAppearance_Material_Body1);
        }
        // A null or empty child list adds no RecyclerView at all, so the flyout keeps only its
        // text lines and the link button.
        List<Location> stations = location.getChildLocations();
        if (stations != null && !stations.isEmpty()) {
            // Each call builds a new list view, and setLocation removes all views before calling
            // showContent, so repeated calls do not stack lists.
            RecyclerView list = new RecyclerView(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(new StationAdapter(stations, linkProvider));
            addView(list);
        }
    }

    /** The station's places, one line each. */
    public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {

        public final List<Location> stations;
        public final ExternalLinkProvider actionFactory;

        public StationAdapter(List<Location> stations, ExternalLinkProvider actionFactory) {
            this.stations = stations;
            this.actionFactory = actionFactory;
        }

        @Override
        public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextAppearance(android.R.style.TextAppearance_Material_Body1);
            // Converts 8dp of vertical padding to pixels, e.g. a density of 2.0 gives 16px, with
            // the cast cutting off any fraction.
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
            return new StationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StationViewHolder holder, int position) {
            Location station = stations.get(position);
            holder.nameView.setText(station.getName());
            // A new listener is set on every bind, so a recycled row always clicks through to the
            // station it now shows, not the one it showed before.
            holder.itemView.setOnClickListener(new StationClickListener(holder, station));
        }

        @Override
        public int getItemCount() {
            // The list is never null here, since showContent creates the adapter only for a
            // non-empty list.
            return stations.size();
        }

        public class StationViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameView;
            /** The adapter the holder belongs to (whose links it opens). */
            public final StationAdapter adapter = StationAdapter.this;

            public StationViewHolder(TextView view) {
                super(view);
                this.nameView = view;
            }
        }
    }
}
