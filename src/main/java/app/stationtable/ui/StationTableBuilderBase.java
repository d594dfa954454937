/*
 * Holds the context, table data, optional header and optional footer shared by station table
 * builders, which implement buildItems and rebuildItems and call markAdjacentSignets on their
 * finished lists.
 */
package app.stationtable.ui;

import android.content.Context;

import java.util.List;

public abstract class StationTableBuilderBase {
    public final Context context;

    public final StationTableData tariffData;

    public final StationTableFooter lineStatus;

    public final WellaLinHeaderItem header;

    public StationTableBuilderBase(Context context, StationTableData tariffData, WellaLinHeaderItem header, StationTableFooter lineStatus) {
        this.context = context;
        this.tariffData = tariffData;
        this.lineStatus = lineStatus;
        this.header = header;
    }

    public final void markAdjacentSignets(List<StationTableItem> items) {
        for (int i = 0; i < items.size(); i++) {
            StationTableItem item = items.get(i);
            if (item instanceof BoardEntry) {
                BoardEntry entryItem = (BoardEntry) item;
                // True only if the next row is also an entry: for header, e1, e2, date header, e3,
                // footer it gives e1 true, and e2 and e3 false.
                entryItem.hasNextEntry = i < items.size() - 1 && items.get(i + 1) instanceof BoardEntry;
            }
        }
    }

    public abstract List<StationTableItem> buildItems(boolean useDeparture);

    public abstract List<StationTableItem> rebuildItems(boolean useDeparture);
}
