package app.stationtable.ui;

import android.content.Context;

import app.config.messages.MessageMappingParser;
import app.data.push.JourneyInfo;
import app.ui.list.ConnectionListView;
import app.ui.list.ContextualPresenter;
import app.ui.list.CustomListItemAdapter;

import de.talnolor.android.stationtable.R;

/**
 * A station table row that wraps the "WellaLinHeader" message container; arrangeItems only
 * places it when that container has messages.
 */
public class WellaLinHeaderItem implements StationTableItem {
    public final ContextualPresenter<JourneyInfo> header;

    public WellaLinHeaderItem(Context context) {
        this.header = new ConnectionListView<>(context, MessageMappingParser.getInstance(context).containers.get("WellaLinHeader"), null);
    }

    @Override
    public int layoutResId() {
        return R.layout.haf_view_stationtable_header_message_view;
    }

    /**
     * True only when the adapter has at least one message; a null adapter counts as empty.
     */
    public boolean hasItems() {
        CustomListItemAdapter adapter = this.header;
        return adapter != null && adapter.getCount() > 0;
    }
}
