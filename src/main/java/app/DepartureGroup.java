package app;

import app.data.push.Product;
import app.data.push.Segment;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * One row of a departure list: the departures grouped into it, the first of them leading.
 */
public class DepartureGroup implements Comparable<DepartureGroup> {

    /** The departures of the row; kept in the options' order where they give one (EntrySortOptions). */
    public final List<Segment> segments = new LinkedList<Segment>() {
        @Override
        public boolean add(Segment segment) {
            if (options instanceof EntrySortOptions) {
                int index = 0;
                while (index < size() && ((EntrySortOptions) options).compare(get(index), segment) <= 0) {
                    index++;
                }
                add(index, segment);
                return true;
            }
            return super.add(segment);
        }
    };
    /** How the row groups; null groups as a station board does by default. */
    private final GroupingOptions options;

    public DepartureGroup(Segment segment, GroupingOptions options) {
        this.options = options;
        segments.add(segment);
    }

    public Segment getSegment() {
        return segments.get(0);
    }

    public Product getProduct() {
        return getSegment();
    }

    /** Whether two values of departures match for grouping; never when grouping is off. */
    public boolean isSame(Object a, Object b) {
        return (options == null || options.groupEntries) && Objects.equals(a, b);
    }

    /** Rows are ordered by their first departure's time. */
    @Override
    public int compareTo(DepartureGroup other) {
        return getSegment().getStart().compareTo(other.getSegment().getStart());
    }
}
