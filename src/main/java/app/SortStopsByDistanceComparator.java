package app;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the stops of a station board grouped by stop (name to distance in metres from the
 * searched location) nearest first.
 */
public final class SortStopsByDistanceComparator implements Comparator<Map.Entry<String, Integer>> {

    public static final SortStopsByDistanceComparator INSTANCE = new SortStopsByDistanceComparator();

    @Override
    public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
        return Integer.compare(a.getValue(), b.getValue());
    }
}
