/*
 * Shows one favourite connection as a home page. The view is built once: the header shows the
 * saved request params, and loadJourney runs. On the first load with useCache set, loadJourney
 * replays a callback event already stored in the CallbackRegistry under these params. Otherwise it
 * starts a one-result search and attaches a ForwardingConnectionListener built from the registry,
 * the params and a ConnectionSearchCallback. That callback posts runnables to the UI thread:
 * JourneyInfoRunnable fills the ConnectionView, and ErrorViewRunnable switches between the content
 * state and the no-content/error state. Tapping the page opens the full connection screen for the
 * same params.
 */
package app.home.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cache.details.ConnectionPresenterHolder;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionListener;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.display.FragmentRegistry;
import app.home.HomeModuleConfig;
import app.home.support.CallbackRegistry;
import app.home.support.ForwardingConnectionListener;
import app.navigation.AppContextProvider;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

import app.talnolor.util.AboDatabase;

import java.util.Objects;

public class ConnectionFavoriteFragment extends Fragment {
    public static final int PAGE_FLAGS = 0;
    public final ConnectionRequestParams searchParams;
    public ViewGroup rootView;
    public View loadingView;
    public FrameLayout noContentLayout;
    public ConnectionView connectionView;
    public TextView errorText;
    public final AppContextProvider screenHost;
    /**
     * Set only for the first load; loadJourney clears it at the end, so any later load runs a
     * fresh search.
     */
    public boolean useCache;
    public final CallbackRegistry repository;
    public final HomeModuleConfig.Listener listener;

    public ConnectionFavoriteFragment(AppContextProvider screenHost, ConnectionRequestParams searchParams, HomeModuleConfig.Listener listener, CallbackRegistry repository, boolean useCache) {
        super();
        this.rootView = null;
        this.screenHost = screenHost;
        this.searchParams = searchParams;
        this.listener = listener;
        this.repository = repository;
        this.useCache = useCache;
        // Empty block: only acquires and releases the registry's monitor.
        synchronized (FragmentRegistry.getInstance()) {
        }
    }

    public class ConnectionSearchCallback extends SearchHandler {
        public final ConnectionFavoriteFragment fragment = ConnectionFavoriteFragment.this;

        public ConnectionSearchCallback(ErrorViewRunnable errorViewRunnable) {
        }

        @Override
        public void onResult(ConnectionListener.RequestType state, ConnectionList result) {
            // Only a non-empty list is shown. A null or empty result changes nothing, so the
            // loading view stays visible.
            if (result != null && result.getCount() >= 1) {
                AppUtils.runOnUiThread(new JourneyInfoRunnable(this, result));
            }
        }

        @Override
        public void onStart() {
            // Shows the search-cancelled text in the error state. loadJourney calls this when it
            // replays a cached OnCancel event.
            ConnectionFavoriteFragment owner = ConnectionFavoriteFragment.this;
            CharSequence errorMessage = owner.screenHost.getContext().getString(de.talnolor.common.R.string.haf_search_cancelled);
            AppUtils.runOnUiThread(new ErrorViewRunnable(owner, false, errorMessage));
        }

        @Override
        public void onResult(RequestStatus status) {
            ConnectionFavoriteFragment owner = ConnectionFavoriteFragment.this;
            // The status is turned into readable text by CoroutineUtils.describeError and shown in
            // the error state.
            CharSequence errorMessage = CoroutineUtils.describeError(owner.screenHost.getContext(), status);
            AppUtils.runOnUiThread(new ErrorViewRunnable(owner, false, errorMessage));
        }
    }

    public class ConnectionClickListener implements View.OnClickListener {
        public ConnectionClickListener(ErrorViewRunnable errorViewRunnable) {
        }

        @Override
        public void onClick(View view) {
            // The module listener is told first. Then a fresh presenter holder receives the stored
            // params, and its loader is shown as a new screen.
            HomeModuleConfig.Listener listener = ConnectionFavoriteFragment.this.listener;
            if (listener != null) {
                listener.onAction();
            }
            ConnectionFavoriteFragment connectionFavoriteFragment = ConnectionFavoriteFragment.this;
            Objects.requireNonNull(connectionFavoriteFragment);
            ConnectionPresenterHolder connectionPresenterHolder = CoroutineUtils.createPresenterHolder(null);
            connectionPresenterHolder.listener.onSelect(connectionFavoriteFragment.searchParams);
            connectionFavoriteFragment.screenHost.getScreenState().showView(connectionPresenterHolder.loader, 7);
        }
    }

    /**
     * Static entry point used by JourneyInfoRunnable; it always posts to the UI thread instead of
     * updating the views directly.
     */
    public static void updateState(ConnectionFavoriteFragment owner, boolean hasContent, CharSequence errorMessage) {
        Objects.requireNonNull(owner);
        AppUtils.runOnUiThread(new ErrorViewRunnable(owner, hasContent, errorMessage));
    }

    /**
     * Either replays a cached event or starts a live search; both paths report through the same
     * ConnectionSearchCallback. If the cache has no event or no args for the params, nothing is
     * called and the loading view stays visible.
     */
    public void loadJourney() {
        CallbackRegistry repository = this.repository;
        ConnectionRequestParams searchParams = this.searchParams;
        ConnectionSearchCallback connectionSearchCallback = new ConnectionSearchCallback(null);
        Context context = requireContext();
        boolean useCache = this.useCache;
        Objects.requireNonNull(repository);
        if (useCache) {
            CallbackRegistry.CallbackEvent callbackEvent = repository.callbacks.get(searchParams);
            CallbackRegistry.CallbackType callbackType = callbackEvent != null ? callbackEvent.type : null;
            if (callbackType != null) {
                CallbackRegistry.CallbackEvent argsEvent = repository.callbacks.get(searchParams);
                Object[] args = argsEvent != null ? argsEvent.args : null;
                if (args != null) {
                    switch (callbackType) {
                        case OnError: {
                            // A first argument that is not a RequestStatus is replaced by a status
                            // built from an empty string, so the error path always receives a
                            // status object.
                            Object statusArg = CoroutineUtils.getFirstArg(args);
                            if (!(statusArg instanceof RequestStatus)) {
                                statusArg = null;
                            }
                            RequestStatus requestStatus = (RequestStatus) statusArg;
                            if (requestStatus == null) {
                                requestStatus = new RequestStatus("");
                            }
                            connectionSearchCallback.onResult(requestStatus);
                            break;
                        }
                        case OnCancel: {
                            connectionSearchCallback.onStart();
                            break;
                        }
                        case OnConnectionsChanged: {
                            // Argument 0 is expected to be the request type and argument 1 the
                            // list; a wrong type becomes null. A null list is then ignored by
                            // onResult.
                            Object typeArg = CoroutineUtils.getArg(args, 0);
                            if (!(typeArg instanceof ConnectionListener.RequestType)) {
                                typeArg = null;
                            }
                            ConnectionListener.RequestType state = (ConnectionListener.RequestType) typeArg;
                            Object listArg = CoroutineUtils.getArg(args, 1);
                            connectionSearchCallback.onResult(state, (ConnectionList) (listArg instanceof ConnectionList ? listArg : null));
                            break;
                        }
                        case OnConnectionFound: {
                            // The arguments are read but not used for this event type.
                            Object connectionArg = CoroutineUtils.getArg(args, 0);
                            Connection conn = (Connection) (connectionArg instanceof Connection ? connectionArg : null);
                            Object listArg = CoroutineUtils.getArg(args, 1);
                            ConnectionList list = (ConnectionList) (listArg instanceof ConnectionList ? listArg : null);
                            break;
                        }
                    }
                }
            }
        } else {
            // Works on a copy, so searchParams, which is also the registry key, stays unchanged.
            // The copy is limited to one result with no earlier or later paging.
            ConnectionRequestParams params = new ConnectionRequestParams(searchParams);
            params.resultType = 0;
            params.maxResults = 1;
            Boolean bool5 = Boolean.FALSE;
            params.allowNext = bool5;
            params.allowPrevious = bool5;
            // If no provider is returned, no search runs and the page stays in its loading state.
            BaseSearchService searchService = AboDatabase.createTimetableProvider(context, params);
            if (searchService != null) {
                // The listener is attached before searchNewConnection, so events raised by the
                // search reach the callback.
                searchService.addListener(new ForwardingConnectionListener(repository, searchParams, connectionSearchCallback));
            }
            if (searchService != null) {
                searchService.searchNewConnection();
            }
        }
        this.useCache = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and looked up only once. Later calls return the same rootView and do
        // not reload.
        if (this.rootView == null) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.haf_fragment_favorite_connection_page, container, false);
            this.rootView = viewGroup;
            if (viewGroup != null) {
                viewGroup.setOnClickListener(new ConnectionClickListener(null));
            }
            ConnectionOverviewHeaderView header = (ConnectionOverviewHeaderView) this.rootView.findViewById(de.talnolor.common.R.id.favorite_connection_header);
            if (header != null) {
                header.dataForJourneyDetail = false;
                header.setData(this.searchParams);
            }
            this.connectionView = (ConnectionView) this.rootView.findViewById(de.talnolor.common.R.id.favorite_connection_content);
            this.noContentLayout = (FrameLayout) this.rootView.findViewById(de.talnolor.common.R.id.favorite_connection_layout_no_content);
            FrameLayout frLayout = this.noContentLayout;
            if (frLayout != null) {
                // Both the no-content layout and the loading view start visible; the first
                // ErrorViewRunnable hides the loading view and settles the state.
                frLayout.setVisibility(View.VISIBLE);
            }
            this.loadingView = this.rootView.findViewById(de.talnolor.common.R.id.favorite_connection_content_loading);
            View vLoading = this.loadingView;
            if (vLoading != null) {
                vLoading.setVisibility(View.VISIBLE);
            }
            this.errorText = (TextView) this.rootView.findViewById(de.talnolor.common.R.id.favorite_connection_content_text_error);
            loadJourney();
        }
        return this.rootView;
    }
}
