/*
 * Feeds a ListView with grouped departures for the home screen. setEntries copies a Trip's
 * segments, groups them by product class, flattens and sorts the groups, then applyProductFilter
 * picks which sorted indices are shown.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.GroupingOptions;
import app.DepartureGroup;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.Segment;
import app.data.push.Trip;
import app.display.ProductGroups;
import app.talnolor.util.AboDatabase;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.common.R;
import de.talnolor.location.stationtable.view.StationTableEntryGroupedCompactView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A simple adapter displaying the station-table section
 * in the home screen
 */

public class StationTableAdapter extends BaseAdapter {
    public final List<Segment> entries = new ArrayList<>();
    public final List<DepartureGroup> sortedEntries = new ArrayList<>();
    public final ProductGroups productGroups;
    /**
     * Maps each list position to an index in sortedEntries; getItem and getView read through it.
     */
    public final List<Integer> visibleIndices = new ArrayList<>();
    public final boolean showRealtime;
    public final Context context;
    /**
     * Cap on shown rows; the default means no cap.
     */
    public int maxItems = Integer.MAX_VALUE;
    /**
     * Product class bitmask; 0 shows every group.
     */
    public int productFilter;

    public StationTableAdapter(Context context, boolean showRealtime) {
        this.context = context;
        this.showRealtime = showRealtime;
        this.productGroups = new ProductGroups(context, R.array.haf_prodgroups_nearby_departures);
    }

    /**
     * A null trip clears both lists, so the list ends up empty.
     */
    public synchronized void setEntries(Trip trip) {
        entries.clear();
        sortedEntries.clear();

        if (trip != null) {
            for (int i = 0; i < trip.size(); i++) {
                entries.add(trip.get(i));
            }

            GroupingOptions opt = new GroupingOptions();
            opt.groupEntries = true;
            opt.showRealtime = showRealtime;

            Map<Integer, List<DepartureGroup>> grouping = s.c.a.d.t.h.INSTANCE.groupByProductClass(productGroups.getBitfields(), entries, opt);
            // The map's iteration order is not relied on, because the flattened list is sorted
            // afterwards.
            for (Map.Entry<Integer, List<DepartureGroup>> entry : grouping.entrySet()) {
                for (int i = 0; i < entry.getValue().size(); i++) {
                    sortedEntries.add(entry.getValue().get(i));
                }
            }

            // Uses DepartureGroup's natural ordering, so the result does not depend on grouping
            // order.
            Collections.sort(sortedEntries);
        }

        applyProductFilter();
        notifyDataSetChanged();
    }

    public final void applyProductFilter() {
        visibleIndices.clear();

        for (int i = 0; i < sortedEntries.size(); i++) {
            int productClass = sortedEntries.get(i).getProduct().getProductClass();

            // A group passes if any bit matches, e.g. filter 6 keeps class 4 (4 & 6 = 4) and drops
            // class 1 (1 & 6 = 0).
            if (productFilter == 0 || (productClass & productFilter) != 0) {
                visibleIndices.add(i);
            }

            // Stops collecting once maxItems indices are gathered.
            if (visibleIndices.size() >= maxItems) {
                break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // min still caps the count if maxItems is lowered without filtering again.
        return Math.min(visibleIndices.size(), maxItems);
    }

    @Override
    public Object getItem(int position) {
        return sortedEntries.get(visibleIndices.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_stationtable_entry_grouped_compact_view, parent, false);
        }

        int realPosition = visibleIndices.get(position);

        // Any other view type is returned unbound.
        if (convertView instanceof StationTableEntryGroupedCompactView) {
            StationTableEntryGroupedCompactView view = (StationTableEntryGroupedCompactView) convertView;

            int displayFlags = CoroutineUtils.getDisplayFlags(sortedEntries.get(realPosition).segments, true);
            view.setEntries(sortedEntries.get(realPosition).segments, true, showRealtime, displayFlags, new CalendarDate(), false);

            FlexboxLayout frame = convertView.findViewById(de.talnolor.android.R.id.text_line_container);
            if (frame != null) {
                // Keeps the line container on a single row.
                frame.setFlexWrap(FlexWrap.NOWRAP);
            }
        }

        return convertView;
    }
}
