/*
 * Builds the list shown when no entry matches the filter: a single text item followed by the
 * footer. No header is passed to the base class. rebuildItems simply builds a fresh list, and the
 * compact argument has no effect on the result.
 */
package app.stationtable.ui;

import android.content.Context;

import de.talnolor.android.stationtable.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows that no entries are available for the current filter.
 */
public class NoFilterMatchAdapter extends StationTableBuilderBase {


    @Override
    public List<StationTableItem> buildItems(boolean compact) {
        List<StationTableItem> items = new ArrayList<>();

        items.add(new TextItem(context.getText(R.string.haf_no_filter_match)));
        items.add(lineStatus);

        return items;
    }

    @Override
    public List<StationTableItem> rebuildItems(boolean rebuild) {
        return buildItems(rebuild);
    }

    public NoFilterMatchAdapter(Context context, StationTableData tariffData, StationTableFooter lineStatus) {
        super(context, tariffData, null, lineStatus);
    }
}
