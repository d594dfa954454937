/*
 * Runs connection searches and publishes their progress through two LiveData streams:
 * locationResults carries connection lists and messageResults single connections. startSearch must
 * run before scrollResults, since it creates the timetable search service for the current
 * requestParams and attaches a SearchListener. SearchCallback repeats this after a new date and
 * direction are picked. SearchListener routes each request type to one stream and keeps the last
 * list in lastLocation, so loading and error states can still carry it. showOnMap opens a map
 * screen focused on a single connection.
 */
package app.connection.search;

import app.talnolor.util.AboDatabase;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Resource;
import app.kernel.RequestStatus;
import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionListener;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.map.layer.ZoomMode;
import app.navigation.AppContextProvider;
import app.navigation.ViewNavigator;
import app.core.selection.SelectionListener;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;

import androidx.lifecycle.MutableLiveData;

public class SearchPresenter extends BaseConnectionSearch {
    /**
     * Supplies the dial request view model, whose departure value and labels this presenter
     * updates.
     */
    public final SearchComponents navigationHub;
    public final MutableLiveData<Resource<ConnectionList>> locationResults = new MutableLiveData<>();
    public final MutableLiveData<Resource<Connection>> messageResults = new MutableLiveData<>();
    public ConnectionRequestParams requestParams;
    /**
     * Latest connection list received; it is attached to loading, success and error posts and
     * cleared on any error except a server connection error.
     */
    public ConnectionList lastLocation = null;
    public ConnectionListener resultListener;
    public BaseSearchService activeSearch;

    public SearchPresenter(AppContextProvider appContextProvider, ViewNavigator screenNavigation, SearchComponents searchComponents) {
        super(appContextProvider.getNavigation(), screenNavigation, appContextProvider.getViewState());
        this.navigationHub = searchComponents;
    }

    @Override
    public synchronized void onLoadingChanged(boolean loading) {
        // All pending handler callbacks are dropped first; departure then receives the inverse of
        // loading, so it becomes true when loading ends.
        this.handler.removeCallbacksAndMessages(null);
        this.navigationHub.getDialRequestViewModel().departure.postValue(!loading);
    }

    public final void startSearch() {
        // A search that is already running must first lose its listener and be cancelled, as
        // SearchCallback does, because this only overwrites the reference.
        this.activeSearch = AboDatabase.createTimetableProvider(this.appContext, this.requestParams);
        this.resultListener = new SearchListener();
        this.activeSearch.addListener(this.resultListener);
    }

    public void scrollResults(boolean forward) {
        BaseSearchService baseSearchService = this.activeSearch;
        if (baseSearchService == null) {
            // Scrolling needs a search to page through, so a call before startSearch throws.
            throw new RuntimeException("At least one search must be performed before scrolling is possible");
        } else if (forward) {
            baseSearchService.loadLater();
        } else {
            baseSearchService.loadEarlier();
        }
    }

    public void showOnMap(Connection connection, String title) {
        // The title goes on the map screen and is copied to its parent and grandparent when they
        // exist.
        ScreenFragment mapScreen = MapScreen.newInstance("default");
        mapScreen.title = title;
        ScreenFragment parentScreen = mapScreen.parentScreen;
        if (parentScreen != null) {
            parentScreen.title = title;
            ScreenFragment grandParentScreen = parentScreen.parentScreen;
            if (grandParentScreen != null) {
                grandParentScreen.setTitle(title);
            }
        }
        // The connection is added to this activity's map view model for the new screen and zoomed
        // to before the screen is shown.
        MapViewModel.forScreen(this.activity, mapScreen).addConnectionWithFocus(connection, ZoomMode.ZOOM);
        this.viewNavigation.showView(mapScreen, 7);
    }

    /**
     * Applies a picked date/time and the departure flag to requestParams and refreshes the dial
     * labels; with keepOpen it also restarts the search.
     */
    public class SearchCallback implements SelectionListener {
        public final boolean keepOpen;

        public SearchCallback(boolean keepOpen) {
            this.keepOpen = keepOpen;
        }

        @Override
        public void onSelected(CalendarDate calendarDate, boolean isDeparture) {
            SearchPresenter.this.requestParams.applyRequestTime(calendarDate, false);
            SearchPresenter.this.requestParams.departFlag = isDeparture;
            SearchPresenter.this.navigationHub.getDialRequestViewModel().updateLabels(SearchPresenter.this.requestParams);
            if (this.keepOpen) {
                BaseSearchService previousSearch = SearchPresenter.this.activeSearch;
                // The old search is detached and cancelled before a new one is created and
                // started, leaving only the new listener attached.
                if (previousSearch != null) {
                    previousSearch.removeListener(SearchPresenter.this.resultListener);
                    SearchPresenter.this.activeSearch.cancelAll();
                }
                SearchPresenter.this.startSearch();
                SearchPresenter.this.activeSearch.searchNewConnection();
            }
        }
    }

    public class SearchListener extends SearchHandler {
        /**
         * Single connection from the latest refresh; it is reset to null whenever a search starts.
         */
        public Connection foundLocation;

        @Override
        public void onConnectionRefreshed(Connection connection, ConnectionList connectionList) {
            this.foundLocation = connection;
            SearchPresenter.this.lastLocation = connectionList;
        }

        @Override
        public void onResult(ConnectionListener.RequestType type, ConnectionList connectionList) {
            SearchPresenter.this.lastLocation = connectionList;
            // A list result is still posted as loading; success for the list stream comes only
            // from onSearchFinished.
            SearchPresenter.this.locationResults.postValue(Resource.loading(connectionList));
        }

        @Override
        public void onSearchStarted(ConnectionListener.RequestType type) {
            this.foundLocation = null;
            // Ordinals 0, 1, 3 and 4 drive the list stream and 2 and 7 the single-connection
            // stream; any other type posts nothing. The list stream's loading state keeps the
            // previous list.
            switch (type.ordinal()) {
                case 0:
                case 1:
                case 3:
                case 4:
                    SearchPresenter.this.locationResults.postValue(Resource.loading(SearchPresenter.this.lastLocation));
                    return;
                case 2:
                case 7:
                    SearchPresenter.this.messageResults.postValue(Resource.loading(null));
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onSearchFinished(ConnectionListener.RequestType type) {
            switch (type.ordinal()) {
                case 0:
                case 1:
                case 3:
                case 4:
                    SearchPresenter.this.locationResults.postValue(Resource.success(SearchPresenter.this.lastLocation));
                    return;
                case 2:
                case 7:
                    // If no refresh arrived since the search started, this success carries null.
                    SearchPresenter.this.messageResults.postValue(Resource.success(this.foundLocation));
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onResult(RequestStatus requestStatus) {
            // After a server connection error the last list is kept and shown with the message;
            // any other error clears it.
            if (requestStatus.state != RequestStatus.ErrorCode.SERVER_CONNECTION_ERROR) {
                SearchPresenter.this.lastLocation = null;
            }
            postResult(CoroutineUtils.getErrorText(SearchPresenter.this.appContext, requestStatus));
        }

        @Override
        public void onStart() {
            // A start event is reported through the error path with the search-cancelled text.
            postResult(SearchPresenter.this.appContext.getString(R.string.haf_search_cancelled));
        }

        public final void postResult(CharSequence message) {
            // Every error reaches both streams; the list stream keeps the last list as data, the
            // single one gets null.
            SearchPresenter.this.locationResults.postValue(Resource.error(message, SearchPresenter.this.lastLocation));
            SearchPresenter.this.messageResults.postValue(Resource.error(message, null));
        }
    }
}
