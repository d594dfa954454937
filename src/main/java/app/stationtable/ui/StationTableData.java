/*
 * Immutable holder for one station table: the trip, its segments and two line flags;
 * StationTableBuilder reads the trip and the segments.
 */
package app.stationtable.ui;

import app.data.push.Segment;
import app.data.push.Trip;

import java.util.List;

public final class StationTableData {

    public final Trip journey;

    public final List<Segment> products;

    public final boolean showTopLine;

    public final boolean showBottomLine;

    public StationTableData(Trip journey, List<Segment> products, boolean showTopLine, boolean showBottomLine) {
        this.journey = journey;
        this.products = products;
        this.showTopLine = showTopLine;
        this.showBottomLine = showBottomLine;
    }
}
