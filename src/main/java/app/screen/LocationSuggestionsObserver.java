/*
 * Rebuilds the location search adapter's rows each time the suggestion list changes. While the
 * query is empty, it first adds fixed shortcut entries in a set order: current position, nearby,
 * nearby journeys, map selection, POI nearby, calendar and camera. Each entry depends on an
 * adapter option, a config flag, or both. The observed results are appended after these entries,
 * and the adapter is then redrawn.
 */
package app.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.navigation.TalnolorConfig;
import app.locationsearch.LocationSearchAdapter;
import app.locationsearch.SuggestionItem;
import app.locationsearch.SuggestionList;
import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

public final class LocationSuggestionsObserver implements androidx.lifecycle.Observer {

    public final LocationSearchAdapter adapter;

    public LocationSuggestionsObserver(LocationSearchAdapter listAdapter) {
        this.adapter = listAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        SuggestionList list = (SuggestionList) obj;
        // A new list is made on every change, so fixed entries from earlier updates never build
        // up.
        this.adapter.items = new SuggestionList(this.adapter.context);
        String text = this.adapter.query;
        // fixed entries are only offered while no search text is entered
        if (text == null || text.isEmpty()) {
            // Every fixed entry is added with type FIXED, unlike the observed results appended at
            // the end.
            SuggestionItem.Type type = SuggestionItem.Type.FIXED;
            if (this.adapter.options.showCurrentPosition) {
                Location loc = new Location(this.adapter.context.getString(R.string.haf_current_position));
                // Each fixed entry gets its own location type code (98 here, then 96, 97, 105, 95,
                // 106 and 107 below).
                loc.setType(98);
                this.adapter.items.addLocation(loc, type);
            }

            // Nearby needs both the adapter option and SLV_NEARBY_IN_LIST, which defaults to on.
            // The config flags checked further down default to off.
            if (this.adapter.options.showNearby && TalnolorConfig.instance.getBoolean("SLV_NEARBY_IN_LIST",
                    true)) {
                Location loc = new Location(this.adapter.context.getString(de.talnolor.common.R.string.haf_locationadapter_nearby_location));
                loc.setType(96);
                this.adapter.items.addLocation(loc, type);
            }

            if (this.adapter.options.showNearbyJourneys) {
                Location loc = new Location(this.adapter.context.getString(de.talnolor.common.R.string.haf_locationadapter_nearby_journey));
                loc.setType(97);
                this.adapter.items.addLocation(loc, type);
            }

            if (this.adapter.options.showMapSelect) {
                if (TalnolorConfig.instance.getBoolean("LOCATION_SEARCH_SELECT_FROM_MAP", false)) {
                    // Map selection is never offered on tablets, even when the option and the flag
                    // are both on.
                    if (!AppUtils.isTablet) {
                        Location loc = new Location(this.adapter.context.getString(de.talnolor.common.R.string.haf_location_search_map));
                        loc.setType(105);
                        this.adapter.items.addLocation(loc, type);
                    }
                }
            }

            if (this.adapter.options.showPoiNearby) {
                if (TalnolorConfig.instance.getBoolean("LOCATION_SEARCH_POI_NEARBY", false)) {
                    Location loc = new Location(this.adapter.context.getString(de.talnolor.common.R.string.haf_location_poi_nearby));
                    loc.setType(95);
                    this.adapter.items.addLocation(loc, type);
                }
            }

            if (this.adapter.options.showCalendar) {
                if (TalnolorConfig.instance.getBoolean("LOCATION_SEARCH_CALENDAR_INPUT", false)) {
                    Location entry = new Location(this.adapter.context.getString(de.talnolor.common.R.string.haf_locationadapter_calendar_location));
                    entry.setType(106);
                    Context context = this.adapter.context;
                    Drawable icon = context.getDrawable(R.drawable.haf_ic_date);
                    // The calendar and camera entries are built directly as SuggestionItem objects
                    // so they can carry their own icon, instead of going through addLocation.
                    SuggestionItem item = new SuggestionItem(entry.getName(), null, icon, entry, type, -1);
                    this.adapter.items.add(item);
                }
            }

            // The camera entry depends only on this config flag, not on any adapter option.
            if (TalnolorConfig.instance.getBoolean("LOCATION_SEARCH_VIA_CAMERA", false)) {
                Location entry = new Location(this.adapter.context.getString(de.talnolor.common.R.string.haf_locationadapter_camera_location));
                entry.setType(107);
                Context context = this.adapter.context;
                Drawable icon = context.getDrawable(R.drawable.haf_ic_camera);
                SuggestionItem item = new SuggestionItem(entry.getName(), null, icon, entry, type, -1);
                this.adapter.items.add(item);
            }
        }

        // The observed results always come after any fixed entries.
        this.adapter.items.addAll(list);
        this.adapter.notifyDataSetChanged();
    }
}
