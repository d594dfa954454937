package app;

/**
 * One entry of a grouped station board before its rows are built: either the header of a product
 * group (its index in the board's product groups), the header of a stop (index Integer.MAX_VALUE,
 * with that stop's first row), or a row of departures (index Integer.MIN_VALUE).
 */
public class GroupedListEntry {

    public int groupIndex;
    public final DepartureGroup journeyGroup;

    public GroupedListEntry(DepartureGroup journeyGroup) {
        this.groupIndex = Integer.MIN_VALUE;
        this.journeyGroup = journeyGroup;
    }

    public GroupedListEntry(int groupIndex) {
        this.groupIndex = groupIndex;
        this.journeyGroup = null;
    }
}
