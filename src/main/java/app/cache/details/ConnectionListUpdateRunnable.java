/*
 * Stores new request params on the navigator, then either starts a grouped connection search from
 * scratch or, when loadState is 1, shows the result for those params directly. The search path
 * detaches and cancels the previous search task, empties both group adapters, builds a
 * GroupedConnectionSearch with the selected sort, wires a fresh result listener and resets every
 * group. The other path shows the result, may toast an offline hint, hides the loading indicator
 * and cancels searchService. All work happens in run; the constructor only keeps the navigator and
 * params.
 */
package app.cache.details;

import android.widget.LinearLayout;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.groups.GroupedConnectionSearch;
import app.conn.search.BaseSearchService;
import app.coroutine.util.CoroutineUtils;
import app.kernel.RequestStatus;
import app.ui.list.ConnectionGroupAdapters;
import de.talnolor.common.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;
import de.talnolor.utils.AppUtils;

public final class ConnectionListUpdateRunnable implements Runnable {
    public final ConnectionGroupNavigator host;
    public final ConnectionRequestParams requestParams;

    @Override
    public final void run() {

        ConnectionGroupNavigator host = this.host;
        ConnectionRequestParams params = this.requestParams;
        // The params go onto the navigator first, because later steps read host.requestParams
        // back, as the GroupedConnectionSearch constructor below does.
        host.requestParams = params;
        host.clearResults();
        host.prepareSearch();
        // Any loadState other than 1 takes the full search path; exactly 1 takes the show-result
        // path in the else branch.
        if (host.loadState != 1) {
            LinearLayout loadingView = host.loadingView;
            if (loadingView != null) {
                // The loading announcement for screen readers is made only when the loading view
                // exists.
                loadingView.announceForAccessibility(host.getContext().getString(R.string.haf_descr_conn_loading));
            }

            host.clearConnections();
            BaseSearchService listUpdateRunnable = host.searchTask;
            // The old task's listener is removed before cancelling, so the cancelled search no
            // longer reports into the navigator.
            if (listUpdateRunnable != null) {
                listUpdateRunnable.removeListener(host.resultListener);
                host.searchTask.cancelAll();
            }

            ConnectionGroupAdapters groupAdapter = host.groupAdapters;
            ConnectionGroupAdapters.ConnectionGroupToggleAdapter toggleAdapter = groupAdapter.getToggleAdapter();
            // Group states and the connections keyed by group id are cleared together before
            // redrawing; the expand adapter may be null and gets the same treatment only when
            // present.
            toggleAdapter.groupStates.clear();
            toggleAdapter.connectionsByGroupId.clear();
            toggleAdapter.notifyDataSetChanged();
            if (groupAdapter.getExpandAdapter() != null) {
                ConnectionGroupAdapters.ConnectionGroupListAdapter listAdapter = groupAdapter.getExpandAdapter();
                listAdapter.groupStates.clear();
                listAdapter.connectionsByGroupId.clear();
                listAdapter.notifyDataSetChanged();
            }

            ConnectionSortOptionsLayout listener = host.sortOptionsLayout;

            // Without a sort options layout the search gets a null sort.
            GroupedConnectionSearch search = new GroupedConnectionSearch(host.getContext(), host.requestParams, host.searchMode, listener != null ? listener.getSelectedSort() : null);
            // The new task and listener replace the old ones on the navigator, so the next run of
            // this path can detach them as above.
            host.searchTask = search;
            host.resultListener = host.new ConnectionResultListener(null);
            host.searchTask.addListener(host.resultListener);

            // drop pending requests and restart every connection group
            GroupedConnectionSearch.PendingRequests pendingRequests = search.pendingRequests;
            synchronized (pendingRequests) {
                // The clear runs while holding the lock of the pending-requests object itself.
                pendingRequests.requests.clear();
            }
            // Every group id needs an entry in groupSearches, or get returns null and reset
            // throws.
            for (String groupId : search.groupIds) {
                search.groupSearches.get(groupId).reset();
            }
            for (ConnectionGroupConfiguration configuration : search.groupsConfig.getGroups()) {
                for (GroupedConnectionSearch.GroupListener groupListener : search.groupListeners) {
                    // Every listener is told once per configured group, each call posted to the UI
                    // thread: 3 groups and 2 listeners queue six callbacks.
                    AppUtils.runOnUiThread(() -> groupListener.onGroupReset(configuration));
                }
            }
        } else {
            host.showResult(params);

            if (host.getRequestHolder() != null) {
                RequestStatus status = host.getRequestHolder().getStatus(false);
                // The hint shows only when getStatus(false) reports DEVICE_OFFLINE while
                // getStatus(true) has no error.
                if (status.state == RequestStatus.ErrorCode.DEVICE_OFFLINE &&
                        !host.getRequestHolder().getStatus(true).hasError()) {
                    String fallbackHint = host.getString(R.string.haf_offline_fallback_hint);
                    CoroutineUtils.showToast(host.getContext(), fallbackHint);
                }
            }

            host.hideLoadingIndicator();
            // searchService is cancelled only when present.
            if (host.searchService != null) {
                host.searchService.cancel();
            }

        }
    }

    public ConnectionListUpdateRunnable(ConnectionGroupNavigator host, ConnectionRequestParams requestParams) {
        this.host = host;
        this.requestParams = requestParams;
    }
}
