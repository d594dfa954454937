package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.conn.search.ConnectionRequestParams;

import de.talnolor.data.Location;

/**
 * The head of a connection search's results: its start and target ("start → target"). For a
 * journey's details (dataForJourneyDetail) a search that starts on a journey names the journey in
 * place of the start.
 */
public class ConnectionOverviewHeaderView extends TextView {

    public ConnectionRequestParams requestParams;
    public boolean dataForJourneyDetail;

    public ConnectionOverviewHeaderView(Context context) {
        this(context, null);
    }

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
    }

    public void setData(ConnectionRequestParams params) {
        this.requestParams = params;
        if (params == null) {
            setText(null);
            return;
        }
        String start = nameOf(params.startLocation);
        if (dataForJourneyDetail && !TextUtils.isEmpty(params.getJourneyName())) {
            start = params.getJourneyName();
        }
        String text = getContext().getString(de.talnolor.common.R.string.haf_push_interval_header, start, nameOf(params.targetLocation));
        setText(text);
        setContentDescription(getContext().getString(de.talnolor.common.R.string.haf_descr_from_to, start, nameOf(params.targetLocation)));
    }

    /** Shows the held request again (its texts may have changed, e.g. a location's name). */
    public void refresh() {
        setData(requestParams);
    }

    private static String nameOf(Location location) {
        return location != null && location.getName() != null ? location.getName() : "";
    }
}
