/*
 * Handles taps on relation items in the history list. When the item's PlaceEntry holds a
 * connection, a copy of the stored params goes to a connection search or a station board, and the
 * original data is added to SearchOptionsFactory. When it holds only a reference,
 * RelationInfoLoader fetches the connection while the view shows a loading state that
 * RelationLoadCallback later clears. TalnolorConfig's history-selection setting decides whether
 * time and direction come from the current search or are reset.
 */
package app.history.actions;

import android.app.Activity;
import android.view.View;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.connection.search.SearchConfiguration;
import app.connection.search.ScreenSelector;
import app.coroutine.util.CoroutineUtils;
import app.history.CacheEntry;
import app.history.PlaceEntry;
import app.history.SearchOptionsFactory;
import app.history.adapter.HistoryItemClickListener;
import app.kernel.RequestParams;
import app.kernel.RequestStatus;
import app.kernel.relation.RelationInfoLoader;
import app.kernel.search.SearchCallbackBase;
import app.navigation.TalnolorConfig;
import app.navigation.NavigationControllerFactory;
import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;
import app.core.navigation.NavigationHolder;
import app.wellalin.options.WellaLinNavigator;
import app.stationtable.request.WellaLinConfig;

import de.talnolor.ui.history.view.RelationHistoryItemView;
import de.talnolor.utils.AppUtils;

public class ConnectionHistoryClickHandler implements HistoryItemClickListener<RequestParams> {
    public final Activity activity;
    public final ViewNavigator navigator;
    public final PermissionRequestHost permissionHost;

    /**
     * Receives the outcome of a relation load started by onItemSelected and holds the item view
     * whose loading flag was set there. onStart, onResult and onFinish each clear that flag, so a
     * later tap on the item can start a new load; onResult also shows a toast with a message
     * derived from the request status.
     */
    public class RelationLoadCallback extends SearchCallbackBase {
        public final RelationHistoryItemView holder;

        public RelationLoadCallback(RelationHistoryItemView relationHistoryItemView) {
            super(ConnectionHistoryClickHandler.this.activity);
            this.holder = relationHistoryItemView;
        }

        @Override
        public void onStart() {
            hideLoading();
        }

        @Override
        public void onResult(RequestStatus requestStatus) {
            CoroutineUtils.showToast(this.context, CoroutineUtils.getErrorMessage(this.context, requestStatus));
            hideLoading();
        }

        @Override
        public void onFinish() {
            hideLoading();
        }

        /**
         * The reset is handed to AppUtils.runOnUiThread as a LoadingResetRunnable, which calls
         * setLoading(false) on the view held here.
         */
        public final void hideLoading() {
            AppUtils.runOnUiThread(new LoadingResetRunnable(this));
        }
    }

    public ConnectionHistoryClickHandler(Activity activity, ViewNavigator screenNavigation2, PermissionRequestHost permissionHost) {
        this.activity = activity;
        this.navigator = screenNavigation2;
        this.permissionHost = permissionHost;
    }

    @Override
    public void onItemSelected(View view, CacheEntry<RequestParams> cacheEntry) {
        // Taps on any other view type are ignored, and the view's entry is cast to PlaceEntry, so
        // any other entry type there fails with a ClassCastException.
        if (view instanceof RelationHistoryItemView) {
            RelationHistoryItemView relationHistoryItemView = (RelationHistoryItemView) view;
            PlaceEntry placeEntry = (PlaceEntry) relationHistoryItemView.entry;
            if (placeEntry.getConnection() != null) {
                if (cacheEntry.getData() instanceof ConnectionRequestParams) {
                    // The fields set below go on a new params object built from the entry's data,
                    // not on the object the cache entry holds.
                    ConnectionRequestParams connectionRequestParams = new ConnectionRequestParams((ConnectionRequestParams) cacheEntry.getData());
                    connectionRequestParams.departFlag = true;
                    connectionRequestParams.applyRequestTime(null, false);
                    connectionRequestParams.favorite = false;
                    connectionRequestParams.handle = null;
                    // With a setting of 2 the copy stays a departure with no request time; with
                    // any other value, for example 1, it takes requestTime and departFlag from
                    // RequestDispatcher's current params instead.
                    if (TalnolorConfig.instance.getOnHistoryItemSelected() != 2) {
                        RequestParams currentParams = RequestDispatcher.INSTANCE.getParams();
                        connectionRequestParams.applyRequestTime(currentParams.requestTime, false);
                        connectionRequestParams.departFlag = currentParams.departFlag;
                    }
                    // The dispatcher and the screen builder receive the same params object.
                    RequestDispatcher.INSTANCE.setParams(connectionRequestParams);
                    ScreenSelector.ScreenSelectorBuilder screenSelector = new ScreenSelector.ScreenSelectorBuilder();
                    screenSelector.requestParams = connectionRequestParams;
                    SearchConfiguration configuration = screenSelector.configuration;
                    configuration.enabled = true;
                    configuration.flag = true;
                    screenSelector.showInNavigation(this.navigator, false);
                } else if (cacheEntry.getData() instanceof WellaLinConfig) {
                    startConnection(cacheEntry);
                }
                // Runs whenever a connection is present, whatever the data type, and adds the
                // entry's original data rather than the adjusted copy.
                SearchOptionsFactory.getInstance().add(cacheEntry.getData());
                return;
            }
            // The entry has no connection yet, so it is loaded from its reference
            if (placeEntry.getReference() != null) {
                boolean loading;
                // The flag is read under the view's lock; while a load for this item is still
                // running, repeated taps do nothing until a callback clears it.
                synchronized (relationHistoryItemView) {
                    loading = relationHistoryItemView.loading;
                }
                if (!loading) {
                    relationHistoryItemView.setLoading(true);
                    new RelationInfoLoader(this.activity).loadConnection(placeEntry.getReference(), new RelationLoadCallback(relationHistoryItemView));
                }
            }
        }
    }

    /**
     * Opens a station board from a new config built from the entry, set to departure with its time
     * cleared. The caller must ensure the data is a WellaLinConfig.
     */
    public final void startConnection(CacheEntry<RequestParams> cacheEntry) {
        WellaLinConfig wellaLinConfig = new WellaLinConfig((WellaLinConfig) cacheEntry.getData());
        wellaLinConfig.departFlag = true;
        wellaLinConfig.applyRequestTime(null, false);
        // NavigationHolder.controller must be a NavigationControllerFactory whose permission
        // controller is a WellaLinNavigator, or these casts throw.
        NavigationControllerFactory navigationControllerFactory = (NavigationControllerFactory) NavigationHolder.controller;
        WellaLinNavigator createPermissionController = (WellaLinNavigator) navigationControllerFactory.createPermissionController(this.activity, this.navigator, this.permissionHost);
        // Same rule as in onItemSelected: any setting other than 2 passes true as the last
        // argument to openWellaLin.
        boolean useCurrentParams = TalnolorConfig.instance.getOnHistoryItemSelected() != 2;
        createPermissionController.openWellaLin(wellaLinConfig, true, true, useCurrentParams);
    }
}
