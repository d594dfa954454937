/*
 * Adapts a ConnectionList to list rows. Optional rows built from the list's getLast and getFirst
 * connections sit at the top and bottom, around one row per regular connection; the regular rows
 * shift down by one when the top row exists. Each connection view uses column widths taken over
 * every connection in the list and shows a date header where the day changes. When push is
 * enabled, each view also gets a push button and a background refresh task. An empty view shows a
 * suggestion text and hides itself when that text is empty.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.conn.search.ConnectionRequestParams;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.display.BackgroundExecutor;
import app.display.ViewUtils;
import app.enums.EnumMappings;
import app.history.ui.TariffClickListener;
import app.tariff.TariffMarker;
import app.util.ConnectionUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.utils.AppUtils;

public class ConnectionListAdapter extends SuggestionAdapter {

    public final boolean pushEnabled;
    public final TariffMarker clickListener2;
    public final EmptyAdapterView emptyView;

    public ConnectionListAdapter(Context context, ConnectionList connectionList, boolean pushEnabled, TariffMarker listener) {
        super(context, connectionList);
        this.pushEnabled = pushEnabled;
        this.clickListener2 = listener;
        this.emptyView = new EmptyAdapterView(context);
        this.emptyView.setProgressMode(false);
    }

    @Override
    public int getCount() {
        ConnectionList connectionList = dataSource;
        if (connectionList == null) {
            return 0;
        }
        // Example: 5 connections with both getLast and getFirst present give 7 rows; with neither
        // present, 5.
        return connectionList.getCount() + (connectionList.getLast() != null ? 1 : 0) + (connectionList.getFirst() != null ? 1 : 0);
    }

    @Override
    public View createView(ViewGroup parent) {
        return emptyView;
    }

    @Override
    public View createViewAt(int position, ViewGroup parent) {
        ConnectionView view = null;
        int rowType = EnumMappings.zeroBasedIndex(getRowType(position));
        switch (rowType) {
            case 0:
                view = createConnectionView(dataSource.getConnection(position - (dataSource.getLast() == null ? 0 : 1)), parent);
                // Regular rows subtract one from the position when the top row exists, so row 1
                // shows connection 0.
                int dayInfoIndex = position - (dataSource.getLast() == null ? 0 : 1);
                // A date header shows on the first connection and wherever the day key differs
                // from the previous connection's.
                view.setDateVisible(dayInfoIndex == 0 || getDayKey(dayInfoIndex) != getDayKey(dayInfoIndex - 1));
                int days = 0;
                int dayKey = getDayKey(dayInfoIndex);
                // Counts all connections that share this row's day key; for example, two
                // connections on one day and three on the next give 2 for the first two rows and 3
                // for the rest.
                for (int k = 0; k < dataSource.getCount(); k++) {
                    if (getDayKey(k) == dayKey) {
                        days++;
                    }
                }
                view.setDateText(days);
                // The hint needs sot mode and a non-empty list whose first connection has that
                // exact id, and only the first two connections show it.
                view.setSotHintVisible(
                        dataSource.getRequestParams().sotMode
                                && dataSource.getCount() != 0
                                && "MASTERCON-0".equals(dataSource.getConnection(0).getId())
                                && dayInfoIndex < 2);
                view.setPushButtonVisible(pushEnabled, clickListener);
                if (pushEnabled) {
                    // Every view created with push enabled starts its own refresh task on the
                    // shared background executor.
                    BackgroundExecutor.EXECUTOR.execute(new ConnectionRefreshTask(view));
                }
                break;
            case 1:
                view = createConnectionView(dataSource.getLast(), null);
                view.setDateVisible(false);
                view.setFirstConnectionDate();
                break;
            case 2:
                view = createConnectionView(dataSource.getFirst(), null);
                view.setDateVisible(false);
                view.setLastConnectionDate();
                break;
        }
        return view;
    }

    /**
     * Null text is treated as empty; the view update is posted to the UI thread, so callers on any
     * thread can use this.
     */
    @Override
    public void setSuggestion(CharSequence text) {
        final CharSequence usedText;
        if (text == null) {
            usedText = "";
        } else {
            usedText = text;
        }

        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyView.setText(usedText);
                emptyView.setVisibility(usedText.length() == 0 ? View.GONE : View.VISIBLE);

            }
        });
    }

    /**
     * Row 0 is type 2 when the top row exists, the final row is type 3 when the bottom row exists,
     * and all other rows are type 1. The top check comes first, so row 0 with a top row is never
     * type 3.
     */
    public int getRowType(int visualRow) {
        if (dataSource.getLast() != null && visualRow == 0) {
            return 2;
        } else if (dataSource.getFirst() != null && visualRow == getCount() - 1) {
            return 3;
        }
        return 1;
    }

    /**
     * Returns the connection shown at a row, using the same position shift as createViewAt, or
     * null for any other row type.
     */
    public Connection getConnectionAt(int position) {
        ConnectionList data = dataSource;
        int rowType = EnumMappings.zeroBasedIndex(getRowType(position));

        switch (rowType) {
            case 0:
                return data.getConnection(position - (data.getLast() == null ? 0 : 1));
            case 2:
                return data.getFirst();
            case 1:
                return data.getLast();
            default:
                return null;
        }
    }

    /**
     * Both width passes rescan every connection on each call, so the widths depend on the whole
     * current list, not only on the connection passed in.
     */
    public final ConnectionView createConnectionView(Connection connection, ViewGroup parent) {
        ConnectionView view = (ConnectionView) LayoutInflater.from(context).inflate(R.layout.haf_connection_view, parent, false);
        ViewUtils.setClickableViewBackground(view);
        ConnectionRequestParams params = dataSource.getRequestParams();
        // The extra history field is passed only when push is enabled.
        final String extraHistoryField = (pushEnabled ? "IntervalPushOverviewConnectionInfo" : null);
        view.setTariffButtonClickListener(new TariffClickListener(view, clickListener2));

        // widest values over all rows, so that every row is laid out alike
        ConnectionList connections = dataSource;
        int maxFirstColumnWidth = 0;
        for (int i = 0; i < connections.getCount(); i++) {
            maxFirstColumnWidth = Math.max(maxFirstColumnWidth, ConnectionUtils.getFirstColumnWidth(connections.getConnection(i)));
        }
        if (connections.getLast() != null) {
            maxFirstColumnWidth = Math.max(maxFirstColumnWidth, ConnectionUtils.getFirstColumnWidth(connections.getLast()));
        }
        if (connections.getFirst() != null) {
            maxFirstColumnWidth = Math.max(maxFirstColumnWidth, ConnectionUtils.getFirstColumnWidth(connections.getFirst()));
        }
        int maxSecondColumnWidth = 0;
        for (int i = 0; i < connections.getCount(); i++) {
            maxSecondColumnWidth = Math.max(maxSecondColumnWidth, ConnectionUtils.getSecondColumnWidth(connections.getConnection(i)));
        }
        if (connections.getLast() != null) {
            maxSecondColumnWidth = Math.max(maxSecondColumnWidth, ConnectionUtils.getSecondColumnWidth(connections.getLast()));
        }
        if (connections.getFirst() != null) {
            maxSecondColumnWidth = Math.max(maxSecondColumnWidth, ConnectionUtils.getSecondColumnWidth(connections.getFirst()));
        }
        view.setConnection(params, connection,
                maxFirstColumnWidth,
                maxSecondColumnWidth,
                params != null && (params.sotMode || params.sotContext != null),
                false, "ConnectionOverviewConnection", "ConnectionOverviewConnectionInfo", extraHistoryField);
        return view;
    }

    /**
     * Combines the connection's calendar day with its departure stop's departure time into a
     * CalendarDate and returns its day, so two connections share a key when that day matches.
     */
    public final int getDayKey(int index) {
        Connection connection = dataSource.getConnection(index);
        CalendarDate date = new CalendarDate(connection.getCalendar().getDay(),connection.getDepartureStop().getDepartureTime());
        return date.getDay();
    }
}
