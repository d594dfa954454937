/*
 * On a swipe, keeps the current request parameters, clears the request, and shows a snackbar whose
 * undo action puts the kept parameters back. With the ANY_INPUT search trigger, it also tells the
 * location listener that a location was picked.
 */
package planner.history;

import android.view.View;

import app.kernel.LocationPickListener;
import app.conn.search.ConnectionRequestParams;
import app.planner.request.ApplyRequestLambda;
import app.planner.request.ConnectionRequestController;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Clears the request on swipe and offers to undo it.
 */

public final class UndoDeleteSwipeListener implements HorizontalSwipeLayout.SwipeListener {
    public final ConnectionRequestController presenter;

    public UndoDeleteSwipeListener(ConnectionRequestController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSwipe(View view) {
        // This is read before clearRequest so that the undo action gets the parameters that were
        // held before clearing.
        final ConnectionRequestParams oldParams = presenter.requestHolder.getParams();
        presenter.clearRequest();

        // Under ANY_INPUT, clearing counts as an input, so the listener is told as if a location
        // had been picked.
        if (presenter.searchTrigger == MainConfig.SearchTrigger.ANY_INPUT) {
            presenter.getLocationListener().onPicked(LocationPickListener.PickScope.ANY);
        }

        String message = presenter.appContext.getString(R.string.haf_undo_delete_option);
        Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.haf_undo_delete_option)");

        // ApplyRequestLambda holds the old parameters and is run only if the undo action is used.
        presenter.showSnackbar(message, presenter.appContext.getString(R.string.haf_undo), new ApplyRequestLambda(presenter, oldParams));
    }
}
