/*
 * Applies a loading state to the planner's controls. With loading true it disables the refresh
 * action and the search and now buttons, marks the matrix view as loading and shows the progress
 * view for valid search requests; loading false reverses these. It then publishes whether a
 * refresh is possible through the planner's refreshing value and queues a ViewRefresher.
 */
package app.cache.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.conn.search.ConnectionListener;
import app.data.push.ConnectionList;
import app.ui.base.MenuAction;

import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.utils.AppUtils;

public class RefreshStateUpdater implements Runnable {
    public final ConnectionGroupNavigator planner;
    public final boolean loading;
    public final ConnectionListener.RequestType mode;

    public RefreshStateUpdater(ConnectionGroupNavigator planner, boolean loading, ConnectionListener.RequestType mode) {
        this.planner = planner;
        this.loading = loading;
        this.mode = mode;
    }

    @Override
    public void run() {
        ConnectionGroupNavigator planner = this.planner;
        ViewGroup rootView = planner.rootView;
        boolean canRefresh = true;
        // Without a root view nothing is touched. pendingUpdate records that the state still has
        // to be applied once the views exist, and it is cleared below when they do.
        if (rootView == null) {
            planner.pendingUpdate = true;
            return;
        }
        planner.pendingUpdate = false;
        boolean load = this.loading;
        MenuAction refreshAction = planner.refreshAction;
        if (refreshAction != null) {
            refreshAction.setEnabled(!load);
        }
        SwipeRefreshLayout swipeRefresh = planner.swipeRefresh;
        if (swipeRefresh != null) {
            // The swipe indicator follows the planner's own refreshing flag, not this runnable's
            // loading value.
            swipeRefresh.setRefreshing(planner.refreshing);
        }
        MatrixView matrixView = planner.matrixView;
        if (matrixView != null) {
            matrixView.setLoading(this.loading);
        }
        if (planner.progressView != null) {
            // Progress shows only for a SEARCH request with non-empty, valid params. For example,
            // loading true in any other mode leaves it GONE.
            boolean showProgress = planner.getRequestParams() != null && !planner.getRequestParams().isEmpty()
                    && planner.getRequestParams().isValid() && this.mode == ConnectionListener.RequestType.SEARCH;
            planner.progressView.setVisibility(this.loading && showProgress ? View.VISIBLE : View.GONE);
        }
        Button searchButton = planner.searchButton;
        if (searchButton != null) {
            searchButton.setEnabled(!this.loading);
        }
        Button nowButton = planner.nowButton;
        if (nowButton != null) {
            nowButton.setEnabled(!this.loading);
        }
        ConnectionList connectionList;
        // canRefresh is true only when not loading and the connection list has at least one entry. It
        // enables the refresh button and becomes the refreshing state the combined screen observes.
        if (this.loading || (connectionList = planner.connectionList) == null || connectionList.getCount() <= 0) {
            canRefresh = false;
        }
        // isReady also gates the button, so before the planner is ready the button keeps its old
        // state while the refreshing value is still updated.
        if (planner.refreshButton != null && planner.isReady()) {
            planner.refreshButton.setEnabled(canRefresh);
        }
        planner.getRefreshing().setValue(canRefresh);
        if (planner.rootView != null) {
            AppUtils.runOnUiThread(new ViewRefresher(planner, false));
        }
    }
}
