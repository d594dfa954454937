/*
 * Turns the station table data into the flat item list. It returns an empty list when there is no
 * journey. Otherwise it groups segments either by stop, when AboDatabase enables the feature for
 * the journey, or by product group. The grouped entries become header items and GroupedEntry rows,
 * and the header and footer are added around them. buildItems stores its list in items, which
 * rebuildItems later changes in place, so buildItems must run first.
 */
package app.stationtable.ui;

import android.content.Context;

import app.EntrySortOptions;
import app.GroupedListEntry;
import app.DepartureGroup;
import app.ProductGroupComparator;
import app.SortStopsByDistanceComparator;
import app.StopGroupComparator;
import app.coroutine.util.CoroutineUtils;
import app.data.push.Trip;
import app.data.push.Segment;
import app.display.LocationRequester;
import app.talnolor.util.AboDatabase;
import app.journey.group.JourneyInfo;
import app.positioning.request.LocationRequestSource;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.GeoUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter that builds the items for the station table.
 */
public class StationTableAdapter extends StationTableBuilderBase {
    /**
     * Last list produced by buildItems; rebuildItems changes and returns this same list.
     */
    public List<StationTableItem> items;

    public StationTableAdapter(Context context, StationTableData tariffData, WellaLinHeaderItem header, StationTableFooter lineStatus) {
        super(context, tariffData, header, lineStatus);
    }

    @Override
    public List<StationTableItem> buildItems(boolean compact) {

        // Returns before touching items or marking the rows, so the previous items stay as they
        // are.
        if (tariffData.journey == null) {
            return Collections.emptyList();
        }

        items = new ArrayList<>();
        // The timeline's departFlag decides whether this is a departure table and feeds the
        // comparators, JourneyInfo and selected index below.
        boolean isStartTable = tariffData.journey.getTimeline().departFlag;
        ArrayList<GroupedListEntry> groupsSorted;

        // Stays null unless the chronological sort option is on; then it carries the direction and
        // the realtime option into the grouping.
        EntrySortOptions comparator = null;
        if (MainConfig.instance.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_CHRONOLOGICAL", false)){
            comparator = new EntrySortOptions();
            comparator.departure = isStartTable;
            comparator.useRealtime = MainConfig.instance.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_USE_RT", false);
        }

        // Maps each station-table group to its bitfield, where indices are positions in the common
        // bitfield array; e.g. indices {2, 0} with flags {1, 4, 8} give groups {8, 1}.
        int[] indices = context.getResources().getIntArray(R.array.haf_prodgroups_stationtable);
        int groupArray = de.talnolor.common.R.array.haf_prodgroup_bitfields;
        int[] groups = new int[indices.length];
        int[] flags = context.getResources().getIntArray(groupArray);
        for (int i = 0; i < indices.length; i++) {
            groups[i] = flags[indices[i]];
        }

        boolean groupByStop;
        if (tariffData.journey != null && AboDatabase.isFeatureEnabled(tariffData.journey)) {
            groupByStop = true;
        } else {
            groupByStop = false;
        }

        if (groupByStop) {
            List<Segment> entries = this.tariffData.products;
            Trip trip = this.tariffData.journey;
            // groupedProducts collects the segments per stop name, stopDistances keeps each stop's
            // distance to the start location (-1 when there is none), and scores holds the grouped
            // map per stop.
            HashMap<String, AbstractMap<Integer, List<DepartureGroup>>> scores = new HashMap<>();
            HashMap<String, List<Segment>> groupedProducts = new HashMap<>();
            LinkedHashMap<String, Integer> stopDistances = new LinkedHashMap<>();
            Location origin = trip != null ? trip.getTimeline().startLocation : null;

            for (Segment entry : entries) {
                String key = entry.getStop().getLocation().getName();
                int distance = origin != null ? GeoUtils.getDistance(entry.getStop().getLocation().getPoint(),
                        origin.getPoint()) : -1;

                if (groupedProducts.containsKey(key)) {
                    groupedProducts.get(key).add(entry);
                } else {
                    ArrayList<Segment> list = new ArrayList<>();
                    list.add(entry);
                    groupedProducts.put(key, list);
                }

                // Only the first segment of a stop sets its distance; later segments at the same
                // stop don't change it.
                if (!stopDistances.containsKey(key)) {
                    stopDistances.put(key, distance);
                }
            }

            // The stops are sorted with SortStopsByDistanceComparator and copied into a
            // LinkedHashMap whose insertion order keeps that sorted order; groupedProducts, a
            // HashMap, is only used for lookups.
            List<Map.Entry<String, Integer>> sortedList = new LinkedList<>(stopDistances.entrySet());

            Collections.sort(sortedList, SortStopsByDistanceComparator.INSTANCE);

            LinkedHashMap<String, Integer> sortedStopDistances = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> entry : sortedList) {
                sortedStopDistances.put(entry.getKey(), entry.getValue());
            }

            for (Map.Entry<String, List<Segment>> entry : groupedProducts.entrySet()) {
                scores.put(entry.getKey(), s.c.a.d.t.h.INSTANCE.groupByProductClass(groups,
                        entry.getValue(), comparator));
            }

            groupsSorted = new ArrayList<>();

            for (Map.Entry<String, Integer> key : sortedStopDistances.entrySet()) {
                // Each stop starts with a header built from its first segment and marked with
                // groupIndex Integer.MAX_VALUE, which the item loop turns into a
                // LocationGroupHeaderItem.
                DepartureGroup item = new DepartureGroup(groupedProducts.get(key.getKey()).get(0), null);
                GroupedListEntry group;
                (group = new GroupedListEntry(item)).groupIndex = Integer.MAX_VALUE;
                groupsSorted.add(group);

                for (Map.Entry<Integer, List<DepartureGroup>> subEntry : scores.get(key.getKey()).entrySet()) {
                    // Within a stop, each group list is sorted with StopGroupComparator before its
                    // rows are appended.
                    Collections.sort(subEntry.getValue(), new StopGroupComparator(isStartTable));
                    for (DepartureGroup value : subEntry.getValue()) {
                        groupsSorted.add(new GroupedListEntry(value));
                    }
                }
            }


        } else {
            // Without stop grouping, each map key becomes a group header entry followed by that
            // key's groups, sorted with ProductGroupComparator.
            AbstractMap<Integer, List<DepartureGroup>> scores = s.c.a.d.t.h.INSTANCE.groupByProductClass(groups,
                    this.tariffData.products, comparator);
            groupsSorted = new ArrayList<>();

            for (Map.Entry<Integer, List<DepartureGroup>> group2 : scores.entrySet()) {
                groupsSorted.add(new GroupedListEntry(group2.getKey().intValue()));
                List<DepartureGroup> groupEntries = group2.getValue();
                Collections.sort(groupEntries, new ProductGroupComparator(isStartTable));
                for (DepartureGroup journeyGroup : groupEntries) {
                    groupsSorted.add(new GroupedListEntry(journeyGroup));
                }
            }

        }

        StopNameFormatter formatter = new StopNameFormatter(context);
        for (GroupedListEntry item : groupsSorted) {
            boolean isGroupHeader;
            // With the feature off, every entry whose groupIndex is not Integer.MIN_VALUE becomes
            // a group header, so rows built from a DepartureGroup must carry Integer.MIN_VALUE to
            // reach the row branches.
            if (item.groupIndex != Integer.MIN_VALUE && !AboDatabase.isFeatureEnabled(tariffData.journey)) {
                isGroupHeader = true;
            } else {
                isGroupHeader = false;
            }

            boolean isNearbyStops;
            // With the feature on, no group headers are made; only Integer.MAX_VALUE stop headers
            // become location headers.
            if (item.groupIndex == Integer.MAX_VALUE && AboDatabase.isFeatureEnabled(tariffData.journey)) {
                isNearbyStops = true;
            } else {
                isNearbyStops = false;
            }

            if (isGroupHeader) {
                items.add(new GroupHeaderItem(context, item.groupIndex));
            } else if(isNearbyStops) {
                LocationGroupHeaderItem headerItem = new LocationGroupHeaderItem(context,
                        item.journeyGroup.getSegment().getStop().getLocation(), null);
                // LocationRequester.lastRequestTime is static and shared, so within one build only
                // the first stop header can trigger a request; e.g. a build 60 seconds after the
                // last request only reads the last location.
                LocationService locationService = LocationServiceFactory.getLocationService(context);
                StationLocationCallback callback = new StationLocationCallback(headerItem);
                long currentTimeMillis = System.currentTimeMillis();
                // Request a fresh location at most every 90 seconds
                if (LocationRequester.lastRequestTime + 90000L < currentTimeMillis) {
                    locationService.requestLocation(LocationRequestSource.createDefault());
                    LocationRequester.lastRequestTime = currentTimeMillis;
                }
                // The last known location is read for each header whatever the throttle decided;
                // the callback fills the header once it is delivered.
                locationService.getLastLocation(callback);
                items.add(headerItem);
            } else if (item.journeyGroup != null) {
                Trip journey = tariffData.journey;
                JourneyInfo journeyInfo = new JourneyInfo(context);
                journeyInfo.setJourneys(item.journeyGroup.segments);
                journeyInfo.selectedIndex = CoroutineUtils.findSelectedIndex(item.journeyGroup.segments, isStartTable);
                journeyInfo.searchTime = journey.getTimeline().requestTime;
                journeyInfo.departure = isStartTable;
                journeyInfo.setCompact(compact);
                // expanded ends up true only when the feature is off and the group's first stop
                // name differs from the trip's start location name; e.g. start "A" and a group at
                // "B" gives true, a group at "A" gives false.
                boolean expanded;
                if (tariffData.journey != null && !tariffData.journey.getTimeline().startLocation.getName()
                        .equals(item.journeyGroup.segments.get(0).getStop().getLocation().getName())) {
                    if (!(tariffData.journey != null && AboDatabase.isFeatureEnabled(tariffData.journey))) {
                        expanded = true;
                    } else {
                        expanded = false;
                    }
                } else {
                    expanded = false;
                }
                journeyInfo.expanded = expanded;
                items.add(new GroupedEntry(formatter, item.journeyGroup.getSegment(), journeyInfo));
            }
        }

        // Header and footer are added only when at least one item was built, so an empty grouping
        // yields an empty list; the header goes first only when it has items.
        if (!items.isEmpty()) {
            if (header != null && header.hasItems()) {
                items.add(0, header);
            }
            if (lineStatus != null) {
                items.add(lineStatus);
            }
        }

        // Marked after the header and footer are in place, so the neighbour marks reflect the
        // final order.
        markAdjacentSignets(items);
        return items;
    }

    @Override
    public List<StationTableItem> rebuildItems(boolean compact) {
        // Reuses the list from the last buildItems instead of regrouping; it only passes compact
        // to each BoardEntry's setExpanded and marks the neighbours again.
        for (StationTableItem item : items) {
            if (item instanceof BoardEntry) {
                ((BoardEntry) item).setExpanded(compact);
            }
        }

        markAdjacentSignets(items);
        return items;
    }
}
