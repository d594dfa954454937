/*
 * Draws each listed widget anew. For each id, the request text is read from the "widgetdata"
 * storage and parsed. A station board request gives a StationTableWidget, and any other request
 * gives a ConnectionWidget. Ids with no stored text are skipped. The station board widget loads
 * its departures on the calling thread, so run blocks until each load has ended or failed.
 */
package app.widget;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.data.push.CalendarDate;
import app.data.push.Segment;
import app.data.push.Trip;
import app.display.TravelTextFormatter;
import app.kernel.RequestParams;
import app.net.PushManager;
import app.shortcuts.ShortcutLaunchData;
import app.stationtable.request.WellaLinConfig;
import app.stationtable.request.WellaLinLoadTask;
import app.stationtable.request.WellaLinService;

/**
 * Draws the given home-screen widgets anew (the widget service runs it): each widget that has a
 * request stored.
 */
public class WidgetUpdater implements Runnable {

    /** How many departures a station board's widget shows. */
    public static final int BOARD_SIZE = 5;

    public final Context context;
    /**
     * Drawn in array order; a repeated id is drawn again.
     */
    public final int[] widgetIds;

    public WidgetUpdater(Context context, int[] widgetIds) {
        this.context = context;
        this.widgetIds = widgetIds;
    }

    @Override
    public void run() {
        for (int id : widgetIds) {
            AbstractWidget widget = createWidget(context, id);
            if (widget != null) {
                widget.onUpdateStart();
            }
        }
    }

    /** The widget with the id, with its stored request; null while it has none. */
    public static AbstractWidget createWidget(Context context, int widgetId) {
        // The key is the id as decimal text; for example, widget 42 reads the entry "42".
        String stored = PushManager.getSharedStorage("widgetdata").get(String.valueOf(widgetId));
        if (stored == null) {
            return null;
        }
        RequestParams request = RequestParams.parse(stored);
        if (request instanceof WellaLinConfig) {
            return new StationTableWidget(context, widgetId, (WellaLinConfig) request);
        }
        // Every request that is not a station board config is taken as a connection request by
        // this cast.
        return new ConnectionWidget(context, widgetId, (ConnectionRequestParams) request);
    }

    /** A station board's widget. */
    public static class StationTableWidget extends AbstractWidget {
        public final WellaLinConfig request;

        public StationTableWidget(Context context, int widgetId, WellaLinConfig request) {
            super(context, widgetId);
            this.request = request;
        }

        @Override
        public String getTitle() {
            // Without a station the title is empty, not null.
            return request.startLocation != null ? request.startLocation.getName() : "";
        }

        @Override
        public ShortcutLaunchData createLaunchData() {
            return new ShortcutLaunchData(request);
        }

        /** The board's next departures from now, loaded from the backend: time, line and direction. */
        @Override
        public String getBoard() {
            // The time is set on a new config built from the stored request, so each update asks
            // for departures from the moment it runs.
            WellaLinConfig now = new WellaLinConfig(request);
            now.setRequestTime(new CalendarDate(), true);
            WellaLinService service = new WellaLinService(context, now);
            StringBuilder lines = new StringBuilder();
            try {
                // doInBackground is called directly, so the load runs on this thread; its result
                // is taken as a Trip of departures.
                Trip board = (Trip) new WellaLinLoadTask(service, context, false).doInBackground();
                // At most BOARD_SIZE lines are shown: a board of 8 departures shows 5, and a board
                // of 3 shows all 3.
                for (int i = 0; i < Math.min(board.size(), BOARD_SIZE); i++) {
                    Segment departure = board.get(i);
                    lines.append(TravelTextFormatter.formatTimeOrPlaceholder(context, departure.getStop().getDepartureTime(), false))
                            .append("  ").append(departure.getName()).append("  ").append(departure.getDestination()).append('\n');
                }
            } catch (Exception e) {
                // no board while offline; the next update loads it again
            }
            // trim drops the last newline; an empty board or a failed load gives an empty string,
            // so the board text stays blank.
            return lines.toString().trim();
        }
    }

    /** A connection search's widget. */
    public static class ConnectionWidget extends AbstractWidget {
        public final ConnectionRequestParams request;

        public ConnectionWidget(Context context, int widgetId, ConnectionRequestParams request) {
            super(context, widgetId);
            this.request = request;
        }

        @Override
        public String getTitle() {
            // The connection widget keeps the default empty board under this title.
            return request.getShortcutTitle();
        }

        @Override
        public ShortcutLaunchData createLaunchData() {
            return new ShortcutLaunchData(request);
        }
    }
}
