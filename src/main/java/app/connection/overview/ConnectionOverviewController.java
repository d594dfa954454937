/*
 * Drives an expandable connection overview: expanding starts a search on the BaseSearchService and
 * collapsing cancels it. The inner ConnectionListener turns search callbacks into row views on the
 * shared ExpandItems. Results go into adapter.dataSource, then through buildViews into showViews,
 * which swaps ExpandItems.views and posts a refresh of the ExpandView. Visual changes are handed
 * to small Runnable classes run on the UI thread, and the scroll and row click listeners call back
 * into this controller's dataSource.
 */
package app.connection.overview;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.cache.details.ConnectionGroupNavigator;
import app.ui.list.ConnectionListAdapter;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.conn.search.BaseSearchService;
import app.conn.search.SearchHandler;
import app.core.data.request.search.SearchListener;
import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import app.tariff.TariffMarker;
import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;

import de.talnolor.android.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionHintView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectionOverviewController implements ExpandView.OnExpandChangeListener {
    public ExpandView expandView;
    public AppContextProvider host;
    public BaseSearchService dataSource;
    public ExpandItems overview;

    public ConnectionListAdapter adapter;
    public ConnectionGroupConfiguration groupConfiguration;

    public ConnectionOverviewController(
            ExpandView expandView,
            AppContextProvider host,
            BaseSearchService dataSource,
            ExpandItems overview,
            ConnectionGroupConfiguration groupConfiguration,
            TariffMarker tariffMarker
    ) {

        this.groupConfiguration = groupConfiguration;
        this.overview = overview;
        this.host = host;
        this.expandView = expandView;

        // adapter.dataSource stays null until the first onResult. onSearchFailed uses this to
        // tell a first load from a later one.
        adapter = new ConnectionListAdapter(host.getContext(), null, false, tariffMarker);

        this.dataSource = dataSource;
        // The listener reads adapter in every callback, which is why adapter is created before
        // registration.
        this.dataSource.addListener(new ConnectionListener());

        // Scroll buttons are built only for scrollable groups; for other groups
        // updateScrollButtons does nothing.
        if (groupConfiguration.isScrollable()) {
            ScrollButtonsListener scrollButtonsListener = new ScrollButtonsListener();

            LayoutInflater inflater = LayoutInflater.from(overview.context);
            // With the default true, all four buttons come from one layout placed below the list.
            // With false, earlier and first go into a separate view above the list, and later and
            // last stay below.
            boolean onlyOneScrollButtonView = TalnolorConfig.instance.getBoolean("OVERVIEW_SCROLLBUTTONS_ONLY_BELOW_LIST", true);
            if (onlyOneScrollButtonView) {
                // ExpandItems.getStopViews reads scrollAbove and scrollBelow only when it first
                // builds its list, so these must be set before that call.
                overview.scrollBelow = inflater.inflate(R.layout.haf_view_connection_scroll_buttons, null);
                overview.scrollBelow.findViewById(R.id.button_later).setOnClickListener(new LaterClick(overview, scrollButtonsListener));
                // Only the first and last buttons are kept as fields, because ShowFirstButton and
                // ShowLastButton toggle them one by one after each result.
                overview.lastButton = overview.scrollBelow.findViewById(de.talnolor.common.R.id.button_last);
                overview.lastButton.setOnClickListener(new LastClick(overview, scrollButtonsListener));
                overview.scrollBelow.findViewById(R.id.button_earlier).setOnClickListener(new EarlierClick(overview, scrollButtonsListener));
                overview.firstButton = overview.scrollBelow.findViewById(de.talnolor.common.R.id.button_first);
                overview.firstButton.setOnClickListener(new FirstClick(overview, scrollButtonsListener));
            } else {
                overview.scrollBelow = inflater.inflate(R.layout.haf_view_connection_scroll_buttons_below, null);
                overview.scrollAbove = inflater.inflate(R.layout.haf_view_connection_scroll_buttons_above, null);
                // Add listeners
                overview.scrollBelow.findViewById(R.id.button_later).setOnClickListener(new LaterClick(overview, scrollButtonsListener));
                overview.lastButton = overview.scrollBelow.findViewById(de.talnolor.common.R.id.button_last);
                overview.lastButton.setOnClickListener(new LastClick(overview, scrollButtonsListener));
                overview.scrollAbove.findViewById(R.id.button_earlier).setOnClickListener(new EarlierClick(overview, scrollButtonsListener));
                overview.firstButton = overview.scrollAbove.findViewById(de.talnolor.common.R.id.button_first);
                overview.firstButton.setOnClickListener(new FirstClick(overview, scrollButtonsListener));
            }
        }
    }

    /**
     * The change is queued through AppUtils.runOnUiThread, so the listener and click classes can
     * call this from wherever they run.
     */
    public static void updateScrollButtons(ConnectionOverviewController controller, boolean visible) {
        if (controller.groupConfiguration.isScrollable()) {
            AppUtils.runOnUiThread(new SetScrollButtonsVisible(controller, visible));
        }
    }

    @Override
    public void onExpandChanged(ExpandView expandView, boolean expand) {
        // Each expand starts a fresh search, and each collapse cancels every outstanding request
        // on the service.
        if (expand) {
            dataSource.searchNewConnection();
        } else {
            dataSource.cancelAll();
        }
    }

    /**
     * An empty marker that is passed to the click classes, which cast it back to reach the
     * controller. Any other ScrollCallbacks given to them would fail that cast.
     */
    public class ScrollButtonsListener implements ExpandItems.ScrollCallbacks {
        // Outer controller, used by the click listeners in this package
        final ConnectionOverviewController controller = ConnectionOverviewController.this;
    }

    /**
     * Creates one view per adapter row, using a throwaway LinearLayout as the parent, and wires
     * each view to open the connection at its index. Zero rows give an empty list. The indices
     * match the adapter contents at build time, so the views must be rebuilt after
     * adapter.dataSource changes.
     */
    public static List buildViews(ConnectionOverviewController controller, ConnectionListAdapter adapter) {
        List<View> views = new ArrayList<>(adapter.getCount());
        LinearLayout placeholder = new LinearLayout(controller.host.getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.createViewAt(i, placeholder);
            view.setOnClickListener(new OpenConnectionClick(controller, i));
            views.add(view);
        }
        return views;
    }

    /**
     * Modifies the given list in place and makes it the whole of ExpandItems.views. For example,
     * [hint, row0] becomes [loadingView, hint, row0]. Handler.post always queues, so the refresh
     * runs after the current call returns.
     */
    public static void showViews(ConnectionOverviewController controller, List views) {
        controller.overview.views = views;

        views.add(0, controller.overview.loadingView);
        // Force expandable layout update on the main thread
        new Handler(Looper.getMainLooper()).post(new ExpandViewRefresh(controller));
    }

    public class ConnectionListener extends SearchHandler {
        // Outer controller, used by the runnables in this package
        final ConnectionOverviewController controller = ConnectionOverviewController.this;

        public ConnectionListener() {

        }

        @Override
        public void onSearchStarted(SearchListener.RequestType requestType) {
            // Hiding the buttons keeps paging clicks from starting another request during this
            // search.
            overview.setLoadingVisible(true);
            updateScrollButtons(ConnectionOverviewController.this, false);
        }

        @Override
        public void onSearchFinished(SearchListener.RequestType requestType) {
            overview.setLoadingVisible(false);
            // This method shows only the empty case, with the no-connection text in the adapter's
            // emptyView. When there are rows, they are shown by onResult(RequestType,
            // ConnectionList), and this method only brings back the scroll buttons.
            List views = buildViews(ConnectionOverviewController.this, adapter);
            if (views.isEmpty()) {
                adapter.setSuggestion(host.getContext().getText(de.talnolor.common.R.string.haf_no_connection));
                views.add(adapter.emptyView);
                showViews(ConnectionOverviewController.this, views);
            } else {
                updateScrollButtons(ConnectionOverviewController.this, true);
            }
        }

        @Override
        public void onResult(RequestStatus req) {
            CharSequence status = CoroutineUtils.getErrorMessage(host.getContext(), req);
            // A null adapter.dataSource means no list has arrived yet, so the error replaces the
            // content. Once a list exists, it is kept.
            if (adapter.dataSource == null) {
                AppUtils.runOnUiThread(new ShowConnectionsRunnable(this, status));
            } else {
                // If the current view is not a ConnectionGroupNavigator, this callback changes
                // nothing.
                if (host.getScreenState().getView(false) instanceof ConnectionGroupNavigator) {
                    // Keep the existing list and show the error as a hint
                    updateScrollButtons(ConnectionOverviewController.this, true);
                    overview.setLoadingVisible(false);
                    AppUtils.runOnUiThread(new ShowHintToast(this, status));
                }
            }
        }

        @Override
        public void onResult(SearchListener.RequestType requestType, ConnectionList connections) {
            // This is set before buildViews so the rows and their click indices follow this list.
            // It also marks the first load for the error path above.
            adapter.dataSource = connections;

            // FIRST_AND_LAST_JOURNEY defaults to false, which hides both buttons. When it is true,
            // a null list shows both. Otherwise getFirst() == null on a sorted list shows the
            // first button, and getLast() == null on a non-empty list shows the last one.
            boolean showFirstAndLast = TalnolorConfig.instance.getBoolean("FIRST_AND_LAST_JOURNEY", false);
            boolean showFirstButton = showFirstAndLast && (connections == null || (connections.getFirst() == null && connections.isSorted()));
            boolean showLastButton = showFirstAndLast && (connections == null || (connections.getLast() == null && !connections.isEmpty()));
            AppUtils.runOnUiThread(new ShowFirstButton(overview, showFirstButton));
            AppUtils.runOnUiThread(new ShowLastButton(overview, showLastButton));

            List views = buildViews(ConnectionOverviewController.this, adapter);
            // If the list carries request params and OVERVIEW_SHOW_HINT_NO_CON_FOUND_SEARCH_DATE
            // is on (default true), a date hint goes first when isSameDayInJourney returns false.
            // A null requestTime falls back to a new CalendarDate. The final order is loadingView,
            // hint, rows.
            if (connections != null && connections.getRequestParams() != null && TalnolorConfig.instance.getBoolean("OVERVIEW_SHOW_HINT_NO_CON_FOUND_SEARCH_DATE", true)) {
                CalendarDate date = connections.getRequestParams().requestTime == null ? new CalendarDate() : connections.getRequestParams().requestTime;
                if (!AboDatabase.isSameDayInJourney(date, connections)) {
                    ConnectionHintView hintView = new ConnectionHintView(host.getContext());
                    hintView.setHintText(de.talnolor.common.R.string.haf_no_connection_date_of_search);
                    hintView.setDateText(date);
                    views.add(0, hintView);
                }
            }
            showViews(ConnectionOverviewController.this, views);
        }

        @Override
        public void onConnectionRefreshed(Connection connection, ConnectionList connections) {
            // Runs the whole result path again with REFRESH_SINGLE, which rebuilds every row. Null
            // lists are ignored.
            if (connections != null) {
                onResult(SearchListener.RequestType.REFRESH_SINGLE, connections);
            }
        }
    }

}
