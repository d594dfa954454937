/*
 * Turns load-state changes into fragment state. Any state other than LOADING, null included,
 * counts as finished: that stamps the load time, clears a pending refresh and reports
 * VersionState.DENIED.
 */
package app.location.ui.menu;

import app.data.push.ResultState;
import app.clientinfo.ClientInfo.VersionState;
import app.display.SharedHolder;
import app.coroutine.util.CoroutineUtils;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class LoadingObserver implements Observer {
    public final StationTableFragment fragment;

    public LoadingObserver(StationTableFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onChanged(Object obj) {
        final StationTableFragment fragment1 = fragment;
        ResultState state = (ResultState) obj;
        fragment1.loading = state == ResultState.LOADING;
        if (!fragment1.loading) {
            Objects.requireNonNull(SharedHolder.getInstance());
            fragment1.lastLoadTime = System.currentTimeMillis();
            fragment1.refreshPending = false;
            CoroutineUtils.reportState(fragment1.getContext(), VersionState.DENIED, null);
        }
        // Runs for every state, so updateViews also starts the spinner when a load begins.
        fragment1.updateViews();
    }
}
